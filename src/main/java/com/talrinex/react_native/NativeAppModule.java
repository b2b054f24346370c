/*
 * Exposes native Android helpers to JavaScript: launching an activity by intent action, reporting
 * device and app details, and showing or hiding a single modal spinner. The spinner is the state
 * shared by showBusyIndicator and hideBusyIndicator. Both lock on the module while touching it,
 * and a show call dismisses any earlier dialog, so at most one is held at a time. The module
 * registers itself for activity events in its constructor, though both event callbacks have empty
 * bodies.
 */
package com.talrinex.react_native;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.talrinex.R;
import com.talrinex.util.DeviceInfoUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class NativeAppModule extends ReactContextBaseJavaModule implements ActivityEventListener {

  private static final String DEBUG_TAG = "ReactNative_Java";

  /**
   * The one dialog currently tracked; null when none has been shown or after hideBusyIndicator
   * clears it.
   */
  private ProgressDialog busyIndicator;

  /**
   * Holds the promise from the most recent startNativeScene call; each call overwrites it.
   */
  private Promise promise;

  public NativeAppModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Registration lets this module receive onActivityResult and onNewIntent for the host
    // activity.
    reactContext.addActivityEventListener(this);
  }

  @Override
  public String getName() {
    // The key under which JavaScript finds this module among the native modules.
    return "NativeApplication";
  }

  @ReactMethod
  public void startNativeScene(String action, int requestCode, Promise promise) {
    this.promise = promise;
    try {
      Activity activity = getCurrentActivity();
      // With no attached activity nothing is started and no exception is raised.
      if (activity != null) {
        // An implicit intent built only from the action string; startActivityForResult hands
        // requestCode back with the activity result.
        Intent i = new Intent(action);
        activity.startActivityForResult(i, requestCode);
      }
    } catch (Exception ex) {
      // Any launch failure, such as no activity handling the action, is rethrown as a JS argument
      // error naming the action and the cause.
      throw new JSApplicationIllegalArgumentException(
        "Could not start activity for action: " + action + ", because " + ex.getMessage(), ex);
    }
  }

  @ReactMethod
  public void getEnvironment(Promise promise) {
    WritableMap dataMap = new WritableNativeMap();
    DeviceInfoUtil dev = new DeviceInfoUtil(getReactApplicationContext());
    dataMap.putString("brand", dev.getBrand());
    dataMap.putString("model", dev.getModel());
    dataMap.putString("imei", dev.getImei());
    // The application's resources, so no current activity is needed.
    Resources resources = getReactApplicationContext().getResources();
    dataMap.putString("server_host", resources.getString(R.string.server_host));
    dataMap.putString("application_name", resources.getString(R.string.application_name));
    // Falls back to 0.0.0 when the package lookup fails; see getVersion.
    dataMap.putString("version", this.getVersion());
    // Resolves a map of six string keys: brand, model, imei, server_host, application_name and
    // version.
    promise.resolve(dataMap);
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  @ReactMethod
  public void showBusyIndicator() {
    Log.i(DEBUG_TAG, "showBusyIndicator");
    // A dialog needs an activity window, so without one the call does nothing.
    if (this.getCurrentActivity() != null) {
      synchronized (this) {
        // Any dialog already tracked is dismissed first, with errors ignored, so repeated show
        // calls leave exactly one spinner.
        if (this.busyIndicator != null) {
          try {
            this.busyIndicator.dismiss();
          } catch (Exception ex) {

          } finally {
            this.busyIndicator = null;
          }
        }
        busyIndicator = new ProgressDialog(this.getCurrentActivity());
        busyIndicator.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key won't close it; it stays until hideBusyIndicator runs.
        busyIndicator.setCancelable(false);
        busyIndicator.show();
      }
    }
  }

  /**
   * Hides the busy indicator shown by showBusyIndicator.
   */
  @ReactMethod
  public void hideBusyIndicator() {
    Log.i(DEBUG_TAG, "hideBusyIndicator");
    Log.i(DEBUG_TAG, "busyIndicator=" + this.busyIndicator);
    synchronized (this) {
      if (this.busyIndicator != null) {
        Log.i(DEBUG_TAG, "busyIndicator.isShowing()=" + busyIndicator.isShowing());
        if (busyIndicator.isShowing()) {
          try {
            this.busyIndicator.dismiss();
          } catch (Exception ex) {
            Log.e(DEBUG_TAG, "exception when hide busy indicator.", ex);
          }
        }
        // Cleared whether or not the dialog was still showing, so a second hide call finds null
        // and does nothing.
        this.busyIndicator = null;
      }
    }
  }

  private String getVersion() {
    // Returned when the package lookup throws any exception.
    String version = "0.0.0";
    try {
      PackageManager packageManager = this.getReactApplicationContext().getPackageManager();
      // Flag 0 requests the basic PackageInfo; versionName is the version string from the
      // manifest.
      PackageInfo packageInfo = packageManager.getPackageInfo(
        this.getReactApplicationContext().getPackageName(), 0);
      version = packageInfo.versionName;
    } catch (Exception ex) {
    }
    return version;
  }
}
