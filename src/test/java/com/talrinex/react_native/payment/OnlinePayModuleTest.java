/*
 * Tests OnlinePayModule's pay flow for each gateway and the entry activities that carry the
 * payment app's answers back. pay returns the promise so each test can check how and how often it
 * settled. openFromWeChat sets up an entry activity with a given intent, then idles the main
 * looper so work it posted runs. deliverResult returns a payment result through MainActivity's
 * activity results. The table tests pin how Alipay status codes and WeChat errCodes map to
 * PaymentFacade's result codes 001 to 004.
 */
package com.talrinex.react_native.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.veltevia.AppHarness;
import com.veltevia.AppHarness.RecordingPromise;
import com.veltevia.MainActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlinePayModuleTest {

  private MainActivity activity;
  private OnlinePayModule module;

  @Before
  public void startApp() {
    activity = AppHarness.start().get();
    module = AppHarness.module(activity, "OnlinePay");
    // Registering the com.tencent.mm package makes the payment app appear installed;
    // wcPayThatCannotBeSentFails removes it again.
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    shadowOf(activity.getPackageManager()).installPackage(weChat);
  }

  private RecordingPromise pay(String gateway, WritableNativeMap params) {
    RecordingPromise promise = new RecordingPromise();
    module.pay(gateway, params, promise);
    return promise;
  }

  private static WritableNativeMap wcPayParams() {
    WritableNativeMap params = new WritableNativeMap();
    for (String key : new String[] {"appid", "partnerid", "prepayid", "noncestr", "timestamp",
        "package", "sign"}) {
      // Each of the seven request keys is filled with key-value, e.g. appid-value.
      params.putString(key, key + "-value");
    }
    return params;
  }

  /** Opens the app's entry activity with the intent, as Android does when WeChat starts it. */
  private static <T extends Activity> T openFromWeChat(Class<T> activityClass, Intent intent) {
    T entry = Robolectric.buildActivity(activityClass, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return entry;
  }

  private static Intent withResp(int errCode) {
    PayResp resp = new PayResp();
    resp.errCode = errCode;
    Bundle extras = new Bundle();
    // The response travels to the entry activity serialised into extras, and the component names
    // the pay entry activity.
    resp.toBundle(extras);
    return new Intent().setClassName("com.talrinex", "com.talrinex.wxapi.WXPayEntryActivity")
        .putExtras(extras);
  }

  private Intent resultIntent(String gateway, String errorCode) {
    Intent data = new Intent();
    data.putExtra("pay_gateway", gateway);
    data.putExtra("error_code", errorCode);
    return data;
  }

  /** A payment activity started for result by MainActivity, returning through the host. */
  private void deliverResult(int resultCode, Intent data) {
    // The request intent and code 9 are arbitrary; what matters is the result code and the
    // pay_gateway and error_code extras.
    Intent request = new Intent(Intent.ACTION_VIEW);
    activity.startActivityForResult(request, 9);
    shadowOf(activity).receiveResult(request, resultCode, data);
  }

  @Test
  public void supportedPayMethodsAreBothGateways() {
    RecordingPromise promise = new RecordingPromise();
    module.getSupportedPayMethod(promise);

    ReadableArray names = (ReadableArray) promise.value;
    // Compared as sets, so the order of the two names does not matter.
    assertEquals(new HashSet<>(Arrays.asList("alipay_ws_secure", "wcpay_app")),
        new HashSet<>(Arrays.asList(names.getString(0), names.getString(1))));
  }

  @Test
  public void alipayResolvesWithTranslatedResultAndMemo() {
    WritableNativeMap params = new WritableNativeMap();
    params.putString("order_info", "app_id=1&biz_content=x");
    RecordingPromise promise = pay("alipay_ws_secure", params);
    promise.awaitSettled();

    ReadableMap result = (ReadableMap) promise.value;
    assertEquals(PaymentFacade.RESULT_CANCELED, result.getString("result"));
    // The expected result is a cancellation whose message carries the payment memo.
    assertTrue(result.getString("message").contains("No payment was made"));
  }

  @Test
  public void wcPayResolvesOnceWithWeChatAnswer() {
    RecordingPromise promise = pay("wcpay_app", wcPayParams());
    // Sending the request starts an activity aimed at WXPayEntryActivity; the test waits for it,
    // then replays that intent as the incoming answer.
    AppHarness.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent fromWeChat = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.talrinex.wxapi.WXPayEntryActivity", fromWeChat.getComponent().getClassName());

    WXPayEntryAct entry = openFromWeChat(WXPayEntryAct.class, fromWeChat);

    assertTrue(entry.isFinishing());
    assertEquals(1, promise.settled);
    // The answer settles the promise once with 002, the cancelled code; a second broadcast with
    // 001 changes nothing, and no receiver for the action remains.
    assertEquals("002", ((ReadableMap) promise.value).getString("result"));
    WCPayFacade.send_plant_guarder_broad(activity, "001");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, promise.settled);
    assertFalse(shadowOf(RuntimeEnvironment.getApplication())
        .hasReceiverForIntent(new Intent(WCPayFacade.ACTION)));
  }

  @Test
  public void wcPayThatCannotBeSentFails() {
    shadowOf(activity.getPackageManager()).removePackage("com.tencent.mm");
    RecordingPromise promise = pay("wcpay_app", wcPayParams());
    promise.awaitSettled();

    // With the package removed the request can't be sent, so the pay fails at once and leaves no
    // receiver registered.
    assertEquals(PaymentFacade.RESULT_FAILED, ((ReadableMap) promise.value).getString("result"));
    assertFalse(shadowOf(RuntimeEnvironment.getApplication())
        .hasReceiverForIntent(new Intent(WCPayFacade.ACTION)));
  }

  @Test
  public void unknownGatewayRejects() {
    RecordingPromise promise = pay("bitcoin", new WritableNativeMap());

    assertEquals("-1", promise.code);
    assertNotNull(promise.error);
  }

  @Test
  public void paymentActivityResultSettlesPendingPay() {
    RecordingPromise paid = pay("wcpay_app", wcPayParams());
    // A result without pay_gateway leaves the pending pay open; a later result carrying a gateway
    // settles it, even though the pay began as wcpay_app.
    deliverResult(Activity.RESULT_CANCELED, new Intent());
    assertEquals(0, paid.settled);
    deliverResult(Activity.RESULT_OK, resultIntent("unionpay", null));
    assertTrue(((ReadableMap) paid.value).getBoolean("success"));

    RecordingPromise refused = pay("wcpay_app", wcPayParams());
    // A non-OK result rejects with its error_code, and an empty error_code falls back to -1.
    deliverResult(Activity.RESULT_CANCELED, resultIntent("unionpay", "E42"));
    assertEquals("E42", refused.code);

    RecordingPromise unexplained = pay("wcpay_app", wcPayParams());
    deliverResult(Activity.RESULT_CANCELED, resultIntent("unionpay", ""));
    assertEquals("-1", unexplained.code);
  }

  @Test
  public void weChatRequestShowsOpenId() {
    PayReq req = new PayReq();
    req.openId = "o-user-7";
    Bundle extras = new Bundle();
    req.toBundle(extras);
    Intent intent = new Intent().setClassName("com.talrinex", "com.talrinex.wxapi.WXEntryActivity")
        .putExtras(extras);

    openFromWeChat(WXEntryAct.class, intent);

    // The toast echoes the openId carried by the incoming request.
    assertEquals("openid = o-user-7", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void alipayStatusTranslatesToFacadeCodes() {
    // Status then expected code: 9000 success 001, 6001 cancelled 002, 8000 and 6004 pending 004,
    // and any other status, here 4000, failed 003.
    String[][] statusToCode = {{"9000", "001"}, {"6001", "002"}, {"8000", "004"},
        {"6004", "004"}, {"4000", "003"}};
    for (String[] pair : statusToCode) {
      Map<String, String> raw = new HashMap<>();
      raw.put("resultStatus", pair[0]);
      raw.put("memo", "m");
      assertEquals(pair[0], pair[1], new AlipayResult(raw).getTranslatedResult());
    }
  }

  @Test
  public void weChatErrCodeMapsToFacadeCodes() {
    // errCode 0 maps to 001, -2 to 002, -1 to 003 and -5 to 004.
    int[] errCodes = {0, -2, -1, -5};
    String[] codes = {"001", "002", "003", "004"};
    for (int i = 0; i < errCodes.length; i++) {
      openFromWeChat(WXPayEntryAct.class, withResp(errCodes[i]));
      List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
      // Broadcasts pile up across rounds, so only the newest one belongs to this errCode.
      assertEquals(codes[i], sent.get(sent.size() - 1).getStringExtra("errCode"));
    }
  }
}
