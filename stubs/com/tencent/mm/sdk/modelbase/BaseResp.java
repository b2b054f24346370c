/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, carried in an intent's
 * extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

  public static final String EXTRA_COMMAND_TYPE = "wx_resp_command_type";
  public static final String EXTRA_ERR_CODE = "wx_resp_err_code";

  public int errCode;

  public abstract int getType();

  public void toBundle(Bundle bundle) {
    bundle.putInt(EXTRA_COMMAND_TYPE, getType());
    bundle.putInt(EXTRA_ERR_CODE, errCode);
  }

  public void fromBundle(Bundle bundle) {
    errCode = bundle.getInt(EXTRA_ERR_CODE);
  }
}
