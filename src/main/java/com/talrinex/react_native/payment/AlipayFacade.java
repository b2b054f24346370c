/*
 * Runs an Alipay payment. pay stores the promise, then starts a worker thread that calls the
 * blocking payV2 and posts the raw result map to a Handler. The Handler wraps the map in
 * AlipayResult and passes it to processResult, which resolves the promise with a result status and
 * a message. The promise and the handler are per-instance state and are both set before the thread
 * starts.
 */
package com.talrinex.react_native.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Map;

public class AlipayFacade extends PaymentFacade {

  private static final String DEBUG_TAG = AlipayFacade.class.getName();

  private static final int SDK_PAY_FLAG = 1;

  private Handler handler;

  private Promise promise;

  public AlipayFacade(Activity activity, String gatewayName) {
    super(activity, gatewayName);
  }

  @Override
  public void pay(ReadableMap params, Promise promise) {

    this.promise = promise;

    // The order string is passed unchanged to payV2.
    final String orderInfo = params.getString("order_info");
    Log.i(DEBUG_TAG, "orderInfo=" + orderInfo);

    PayTask alipay = new PayTask(this.activity);
    // new Handler() binds to the Looper of the thread that calls pay, so handleMessage, and with
    // it processResult, runs on that thread.
    this.handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);

        processResult(payResult);
      }
    };

    // payV2 blocks, so it runs off the main thread
    Thread payThread = new Thread() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(AlipayFacade.this.activity);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        // Posted with a 300 ms delay. The handler was assigned before the thread started, so it is
        // not null here.
        handler.sendMessageDelayed(msg, 300);

        Log.i(DEBUG_TAG, "result=" + result);
      }
    };
    payThread.start();
  }

  protected void processResult(AlipayResult result) {
    // Only a non-null result resolves; result holds the translated status and message holds the
    // memo from AlipayResult.
    if (result != null) {
      String resultStatus = result.getTranslatedResult();

      WritableMap dataMap = new WritableNativeMap();
      dataMap.putString("result", resultStatus);
      dataMap.putString("message", result.getMemo());
      this.promise.resolve(dataMap);
    }
  }
}
