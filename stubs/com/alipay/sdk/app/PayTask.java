/*
 * Stand-in for Alipay's PayTask: billing can't be had here, so every payment answers unpaid, as a
 * user who cancelled (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

  public PayTask(Activity activity) {
  }

  /**
   * Both arguments are ignored, unlike Alipay's payV2, which makes the payment.
   */
  public Map<String, String> payV2(String orderInfo, boolean showLoading) {
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", "6001");
    result.put("result", "");
    result.put("memo", "No payment was made: Alipay is not available in this build.");
    return result;
  }
}
