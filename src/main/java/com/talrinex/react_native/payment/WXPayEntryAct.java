/*
 * An activity that receives WeChat Pay responses and forwards them to WCPayFacade as a broadcast.
 * Unlike WXEntryAct, it reads WXPay_id from the application-level meta-data. onResp maps the SDK
 * error code to a PaymentFacade result code, shows a toast on success or on error code -1, sends
 * the broadcast and finishes. Responses of other types leave the activity open.
 */
package com.talrinex.react_native.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.talrinex.util.ToastUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryAct extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryAct";

	private String APP_ID;

	private IWXAPI api;
	private static final String DEBUG_TAG = WXPayEntryAct.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    try {
	        ApplicationInfo applicationInfo =
	                getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	        // 获取applicationInfo 类中的元数据
	        Bundle metaBundle = applicationInfo.metaData;

	         APP_ID= metaBundle.getString("WXPay_id");
	        // appid 取自 manifest 中设置的 meta-data
        } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        APP_ID = null;
	    }
	    
		// Creating the API and handling the launch intent here is what delivers the response that
		// started this activity to onResp.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent reflects the response being handled now.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	  
	}

	@Override
	public void onResp(BaseResp resp) {

        // Only payment responses are handled.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
           // Mapping: 0 gives 001, -2 gives 002, -1 gives 003, and any other code, for example -3,
           // gives 004.
           if (resp.errCode == 0) {
                ToastUtil.show(this, "支付成功");
                WCPayFacade.send_plant_guarder_broad(this, PaymentFacade.RESULT_SUCCESS);

            } else if (resp.errCode == -2){
                Log.i(DEBUG_TAG, "WXPay is cancelled");
                WCPayFacade.send_plant_guarder_broad(this, PaymentFacade.RESULT_CANCELED);

            } else if (resp.errCode == -1) {

                Log.i(DEBUG_TAG,  "WXPayEntryActivity   onResp()  errCode == " + resp.errCode);
                ToastUtil.show(this, "支付失败，请重试!");

                WCPayFacade.send_plant_guarder_broad(this, PaymentFacade.RESULT_FAILED);

            } else{

                WCPayFacade.send_plant_guarder_broad(this, PaymentFacade.RESULT_PENDDING);

            }
            // Closes this activity once the broadcast for a payment response has been sent.
            this.finish();

        }
	}

}
