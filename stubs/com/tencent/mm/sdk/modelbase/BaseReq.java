/*
 * Stand-in for the WeChat SDK's BaseReq: a request between the app and WeChat, carried in an
 * intent's extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

  public static final String EXTRA_COMMAND_TYPE = "wx_req_command_type";
  public static final String EXTRA_OPEN_ID = "wx_req_open_id";

  public String openId;

  public abstract int getType();

  public void toBundle(Bundle bundle) {
    bundle.putInt(EXTRA_COMMAND_TYPE, getType());
    bundle.putString(EXTRA_OPEN_ID, openId);
  }

  public void fromBundle(Bundle bundle) {
    openId = bundle.getString(EXTRA_OPEN_ID);
  }
}
