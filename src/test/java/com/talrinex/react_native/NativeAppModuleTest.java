/*
 * Checks three bridge features of NativeAppModule on a started app. getEnvironment describes the
 * device and the app, and startNativeScene launches an arbitrary intent action for a result. The
 * last is the show and hide pair of the busy dialog, which the user can't cancel.
 */
package com.talrinex.react_native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableMap;
import com.veltevia.AppHarness;
import com.veltevia.AppHarness.RecordingPromise;
import com.veltevia.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeAppModuleTest {

  private MainActivity activity;
  private NativeAppModule module;

  @Before
  public void startApp() {
    activity = AppHarness.start().get();
    module = AppHarness.module(activity, "NativeApplication");
  }

  @Test
  public void environmentDescribesDeviceAndApp() {
    // Granting READ_PHONE_STATE and setting a device id lets the imei field be checked against a
    // known value.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
        .setDeviceId("860123456789012");

    RecordingPromise promise = new RecordingPromise();
    module.getEnvironment(promise);

    ReadableMap env = (ReadableMap) promise.value;
    assertEquals(Build.BRAND, env.getString("brand"));
    assertEquals(Build.MODEL, env.getString("model"));
    assertEquals("860123456789012", env.getString("imei"));
    assertEquals("localhost", env.getString("server_host"));
    assertEquals("veltevia", env.getString("application_name"));
    assertEquals("1.0.0", env.getString("version"));
  }

  @Test
  public void nativeSceneStartsForResultOrNamesTheUnhandledAction() {
    Intent scanner = new Intent("com.talrinex.SCAN");
    ResolveInfo handler = new ResolveInfo();
    // Borrows MainActivity's activity info so the custom action resolves; checkActivities makes
    // starts with no handler throw, which the second call relies on.
    handler.activityInfo = activity.getPackageManager()
        .resolveActivity(new Intent(activity, MainActivity.class), 0).activityInfo;
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scanner, handler);
    shadowOf(activity.getApplication()).checkActivities(true);

    module.startNativeScene("com.talrinex.SCAN", 42, new RecordingPromise());
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("com.talrinex.SCAN", started.intent.getAction());
    // The request code passed from JS reaches the started activity unchanged.
    assertEquals(42, started.requestCode);

    try {
      // No activity handles this action, so the call throws a
      // JSApplicationIllegalArgumentException that names it.
      module.startNativeScene("com.talrinex.NOTHING", 1, new RecordingPromise());
      fail();
    } catch (JSApplicationIllegalArgumentException e) {
      assertTrue(e.getMessage().contains("com.talrinex.NOTHING"));
    }
  }

  @Test
  public void busyIndicatorIsOneSpinnerThatOnlyHideCloses() {
    module.showBusyIndicator();
    Dialog first = ShadowDialog.getLatestDialog();
    module.showBusyIndicator();
    Dialog second = ShadowDialog.getLatestDialog();

    // Showing again closes the previous dialog, so only one spinner is visible; the user can't
    // cancel it, so hideBusyIndicator is what closes it.
    assertFalse(first.isShowing());
    assertTrue(second.isShowing());
    assertFalse(shadowOf(second).isCancelable());
    module.hideBusyIndicator();
    assertFalse(second.isShowing());
  }
}
