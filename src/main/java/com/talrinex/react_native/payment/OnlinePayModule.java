/*
 * Gives JavaScript, as the OnlinePay module, the list of registered payment gateways and a pay
 * call that hands each request to the matching PaymentFacade. The promise passed to pay goes to
 * the facade, which resolves it. It is also kept here so that an activity result carrying a
 * pay_gateway extra can settle it, and it is cleared after that.
 */
package com.talrinex.react_native.payment;

import android.app.Activity;
import android.content.Intent;

import com.talrinex.util.StringHelper;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

public class OnlinePayModule extends ReactContextBaseJavaModule implements ActivityEventListener {

  private static final String DEBUG_TAG = "ReactNative_Java";

  private Promise promise;

  public OnlinePayModule(ReactApplicationContext reactContext) {
    super(reactContext);
    reactContext.addActivityEventListener(this);
  }

  @Override
  public String getName() {
    return "OnlinePay";
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  @ReactMethod
  public void getSupportedPayMethod(Promise promise) {
    // A null promise gets no answer; otherwise names are pushed in the key-set order of the facade
    // registry, which a HashMap does not fix.
    if (promise != null) {
      WritableNativeArray names = new WritableNativeArray();
      for (String name : PaymentFacade.getFacadeNames()) {
        names.pushString(name);
      }
      promise.resolve(names);
    }
  }

  @ReactMethod
  public void pay(String gatewayName, ReadableMap params, Promise promise) {
    try {
      this.promise = promise;
      // Exceptions thrown synchronously while creating the facade or inside its pay, such as an
      // unknown gateway name, reject with code -1; failures later on other threads are not caught
      // here.
      PaymentFacade.getFacade(this.getCurrentActivity(), gatewayName).pay(params, promise);
    } catch (Exception ex) {
      promise.reject("-1", ex);
    }
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // Only results whose intent carries a pay_gateway extra are treated as payment results; others
    // leave the stored promise untouched.
    if (this.promise != null && data != null) {
      String gateway = data.getStringExtra("pay_gateway");
      if (gateway != null) {
        if (Activity.RESULT_OK == resultCode) {
          WritableMap dataMap = new WritableNativeMap();
          dataMap.putBoolean("success", true);
          promise.resolve(dataMap);
        } else {
          String errorCode = data.getStringExtra("error_code");
          // A missing or empty error_code becomes -1. For example, a canceled result with
          // pay_gateway but no error_code rejects with -1.
          if (StringHelper.isEmpty(errorCode)) {
            errorCode = "-1";
          }
          promise.reject(errorCode);
        }
        // Cleared so a later activity result cannot settle the same promise again.
        this.promise = null;
      }
    }
  }
}
