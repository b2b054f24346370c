package com.talrinex.react_native.payment;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns, translated into PaymentFacade's result codes.
 */
public class AlipayResult {

  private String resultStatus;

  private String memo;

  /**
   * A null map leaves both fields null, so the result translates to failed and getMemo returns
   * null.
   */
  public AlipayResult(Map<String, String> rawResult) {
    if (rawResult != null) {
      resultStatus = rawResult.get("resultStatus");
      memo = rawResult.get("memo");
    }
  }

  public String getMemo() {
    return memo;
  }

  /**
   * 9000 is paid, 6001 cancelled by the user, 8000 and 6004 still processing; anything else failed.
   */
  public String getTranslatedResult() {
    // Comparing from the literal keeps a missing status from throwing.
    if ("9000".equals(resultStatus)) {
      return PaymentFacade.RESULT_SUCCESS;
    } else if ("6001".equals(resultStatus)) {
      return PaymentFacade.RESULT_CANCELED;
    } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
      return PaymentFacade.RESULT_PENDDING;
    }
    return PaymentFacade.RESULT_FAILED;
  }
}
