/*
 * Stand-in for the WeChat SDK's WXAPIFactory. Billing can't be had here, so the API it makes plays
 * the WeChat app and answers every payment unpaid: it opens the app's
 * <package>.wxapi.WXPayEntryActivity with a PayResp of errCode -2 (user cancelled). As with the
 * real SDK, a request can't be sent and sendReq returns false while WeChat (com.tencent.mm) is not
 * installed.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

  private static final String DEBUG_TAG = "WXAPI";

  public static IWXAPI createWXAPI(final Context context, final String appId) {
    return new IWXAPI() {
      @Override
      public boolean sendReq(BaseReq req) {
        Log.i(DEBUG_TAG, "sendReq " + req.getType() + " for app " + appId);
        try {
          context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
          Log.i(DEBUG_TAG, "WeChat is not installed");
          return false;
        }
        // Any request type gets a PayResp here, whatever getType gives.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent()
            .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
            .putExtras(extras);
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
      }

      @Override
      public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        // Any request is read as a PayReq, whatever command type it holds.
        if (extras != null && extras.containsKey(BaseReq.EXTRA_COMMAND_TYPE)) {
          PayReq req = new PayReq();
          req.fromBundle(extras);
          handler.onReq(req);
          return true;
        }
        if (extras != null && extras.containsKey(BaseResp.EXTRA_COMMAND_TYPE)) {
          PayResp resp = new PayResp();
          resp.fromBundle(extras);
          handler.onResp(resp);
          return true;
        }
        return false;
      }
    };
  }
}
