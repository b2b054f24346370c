/*
 * Runs a WeChat Pay request and turns the result broadcast that arrives later into the promise's
 * answer. The constructor registers a receiver for ACTION. pay stores the promise and, through a
 * worker thread and a Handler, calls beginWXPay, which builds a PayReq from the input map and
 * sends it. WXPayEntryAct later calls send_plant_guarder_broad with a result code. The receiver
 * accepts only broadcasts carrying this class's RESULT_TOKEN, and processResult then resolves the
 * promise once and unregisters.
 */
package com.talrinex.react_native.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WCPayFacade extends PaymentFacade {

  private static final int SDK_PAY_FLAG = 1;

  private static final String DEBUG_TAG = "ReactNative_Java";

  /**
   * Broadcast action shared by sender and receiver; the sender also restricts delivery to this
   * app's package.
   */
  public static final String ACTION = "com.plant_guarder.broadcast";

  private static final String EXTRA_RESULT_TOKEN = "resultToken";

  /**
   * A random 128-bit value in hex, made once when the class loads; the sender attaches it and the
   * receiver drops broadcasts without it.
   */
  private static final String RESULT_TOKEN = new BigInteger(128, new SecureRandom()).toString(16);

  private Handler handler;

  public WCPayFacade(Activity activity, String gatewayName) {
    super(activity, gatewayName);

    IntentFilter intentFilter = new IntentFilter(ACTION);

    // Registered on construction; it is unregistered only after a result resolves the promise, so
    // a flow that never reports back leaves it registered. A request that can't be sent resolves
    // as failed at once.
    activity.registerReceiver(receiver, intentFilter);

  }

  private Promise promise;

  private String result = null;

  /**
   * Field initialisers run before the constructor body, so receiver already exists when the
   * constructor registers it.
   */
  private Receiver receiver = new Receiver();

  @Override
  public void pay(final ReadableMap input, Promise promise) {

    // A second pay on the same instance replaces the stored promise, and only the latest one can
    // be resolved.
    this.promise = promise;

    // Bound to the Looper of the calling thread, so beginWXPay runs there after the delay.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        beginWXPay((ReadableMap) msg.obj);
      }
    };

    Thread payThread = new Thread() {
      @Override
      public void run() {

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = input;
        // The worker only posts the input with a 300 ms delay; nothing blocking happens on it.
        handler.sendMessageDelayed(msg, 300);

        Log.i(DEBUG_TAG, "input ==  " + input.toString());

      }
    };

    payThread.start();


  }

  private void beginWXPay(ReadableMap input) {

    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8pay()\u65b9\u6cd5\u88ab\u8c03\u8d77\u4e86\uff01\uff01\uff01");
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  ReadableMap input :" + input.toString());
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  Promise promise :" + promise.toString());

    // Each field is read with getString and copied unchanged into PayReq; appid also selects the
    // API instance.
    String APP_ID = input.getString("appid");
    IWXAPI msgApi = WXAPIFactory.createWXAPI(this.activity, APP_ID);

    PayReq req = new PayReq();
    req.appId = APP_ID;
    req.partnerId = input.getString("partnerid");
    req.prepayId = input.getString("prepayid");
    req.nonceStr = input.getString("noncestr");
    req.timeStamp = input.getString("timestamp");
    req.packageValue = input.getString("package");
    req.sign = input.getString("sign");

    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  appid ==" + APP_ID);
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  partnerId ==" + req.partnerId);
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  prepayId ==" + req.prepayId);
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  nonceStr ==" + req.nonceStr);
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  timeStamp ==" + req.timeStamp);
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  packageValue ==" + req.packageValue);
    Log.i(DEBUG_TAG, "WCPayFacade\u5a01\u4fe1\u652f\u4ed8  sign ==" + req.sign);

    Toast.makeText(activity, "\u652f\u4ed8\u8bf7\u6c42\u4e2d\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT).show();

    // the result arrives later through WXPayEntryAct and the ACTION broadcast, unless the request
    // can't be sent at all (e.g. WeChat isn't installed)
    boolean sent = msgApi.sendReq(req);
    // The promise is still set here, so processResult resolves with 003 and unregisters the
    // receiver.
    if (!sent) processResult(RESULT_FAILED);

    Log.i(DEBUG_TAG, "\u5f00\u59cb\u53d1\u8d77\u5fae\u4fe1\u652f\u4ed8\u7533\u60c5  v== " + sent);
    Log.i(DEBUG_TAG, "\u5f00\u59cb\u53d1\u8d77\u5fae\u4fe1\u652f\u4ed8\u7533\u8bf7\uff01\uff01\uff01");

  }

  /**
   * Static, so the entry activity can call it without a facade instance; both sides read the same
   * static token, so a receiver in this process matches it.
   */
  public static void send_plant_guarder_broad(Context context, String result) {
    Log.i(DEBUG_TAG, "now broadcast " + result);
    Intent intent = new Intent();
    intent.putExtra("errCode", result);
    intent.putExtra(EXTRA_RESULT_TOKEN, RESULT_TOKEN);
    intent.setAction(ACTION);
    // setPackage keeps the broadcast inside this app.
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }

  class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Both action and token must match. A broadcast with ACTION but no resultToken extra yields
      // null, fails equals and is dropped.
      if (ACTION.equals(intent.getAction())
        && RESULT_TOKEN.equals(intent.getStringExtra(EXTRA_RESULT_TOKEN))) {
        result = intent.getStringExtra("errCode");
        Log.i(DEBUG_TAG, "\u6536\u5230\u5fae\u4fe1\u652f\u4ed8\u7684\u56de\u8c03\u5e7f\u64ad\uff01 \u8fd4\u56de\u72b6\u6001 result== " + result);
        processResult(result);
      }
    }
  }

  protected void processResult(String result) {
    // A null errCode is ignored. After the first resolve the promise is null, so
    // unregisterReceiver runs once per pay.
    if (result != null) {
      WritableMap dataMap = new WritableNativeMap();
      dataMap.putString("result", result);
      Log.i(DEBUG_TAG, "promise is " + promise);
      if (promise != null) {
        promise.resolve(dataMap);
        activity.unregisterReceiver(receiver);
        promise = null;
      }

    }
  }
}
