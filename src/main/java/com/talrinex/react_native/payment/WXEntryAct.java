/*
 * An activity that receives WeChat SDK callbacks. On creation and on each new intent it passes the
 * intent to an IWXAPI built from the WXPay_id meta-data of this activity's manifest entry.
 * Requests only show a toast with the open id, and responses are ignored.
 */
package com.talrinex.react_native.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryAct extends Activity implements IWXAPIEventHandler {

	private static final String DEBUG_TAG = "WXPay";

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private String APP_ID;

	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
	        ComponentName componentName = getComponentName();
	        Log.i(DEBUG_TAG,"componentName = " + componentName.toString());

	        // GET_META_DATA is needed for metaData to be filled; NameNotFoundException leaves
	        // APP_ID null before createWXAPI.
	        ActivityInfo info =
	                getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
	        Log.i(DEBUG_TAG,"metaData = " + info.metaData);

	         APP_ID = info.metaData.getString("WXPay_id");
	         
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        APP_ID = null;
	    }
		
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		// handleIntent dispatches the intent to onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent makes getIntent return the newest intent instead of the one that created the
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();

		// No request type is handled; every type falls through to default.
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {

	}


}
