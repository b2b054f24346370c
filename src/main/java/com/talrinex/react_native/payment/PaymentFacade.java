/*
 * Registry and base type for payment gateways: a static map from gateway name to facade class, a
 * factory that builds a facade by reflection, and the result codes that facades report. Each
 * subclass needs a public (Activity, String) constructor, since getFacade looks up that signature,
 * and implements pay to settle the promise it is given.
 */
package com.talrinex.react_native.payment;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PaymentFacade {

  /**
   * Result strings sent back to JavaScript; WXPayEntryAct maps WeChat error codes onto these four.
   */
  public static final String RESULT_SUCCESS = "001";
  public static final String RESULT_CANCELED = "002";
  public static final String RESULT_FAILED = "003";
  public static final String RESULT_PENDDING = "004";

  /**
   * Filled once in the static block; getFacadeNames returns the map's key-set view.
   */
  @SuppressWarnings("rawtypes")
  private static final Map<String, Class> FACADE_CLASSES = new HashMap<String, Class>();

  static {
    // Each key is the gateway name JavaScript passes to pay; adding a gateway means adding an
    // entry here.
    FACADE_CLASSES.put("alipay_ws_secure", AlipayFacade.class);
    FACADE_CLASSES.put("wcpay_app", WCPayFacade.class);
  }

  private static final String DEBUG_TAG = PaymentFacade.class.getName();

  public static Set<String> getFacadeNames() {
    return FACADE_CLASSES.keySet();
  }

  /**
   * Creates the payment facade registered under the given gateway name.
   *
   * @param context     activity passed to the facade
   * @param gatewayName key in FACADE_CLASSES
   * @return a new facade instance
   * @throws IllegalArgumentException if the facade can't be created
   */
  @SuppressWarnings("unchecked")
  public static PaymentFacade getFacade(Activity context, String gatewayName)
    throws IllegalArgumentException {

    try {
      Class cls = FACADE_CLASSES.get(gatewayName);
      if (cls == null) {
        throw new IllegalArgumentException("Unknown facade name '" + gatewayName + "'.");
      }
      // getConstructor finds only public constructors, so a non-public one ends in the
      // NoSuchMethodException branch.
      Constructor constructor = cls.getConstructor(Activity.class, String.class);
      // Each call makes a new instance; for example, getFacade(activity, "wcpay_app") runs new
      // WCPayFacade(activity, "wcpay_app").
      return (PaymentFacade) constructor.newInstance(context, gatewayName);
    }
    catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(
        "Can't find constructor in facade '" + gatewayName + "'.");
    } catch (Exception ex) {
      // Catches every other failure, including exceptions from the constructor and the
      // unknown-name exception thrown above, and rewraps it with the cause.
      throw new IllegalArgumentException("Can't create facade for '" + gatewayName + "'.", ex);
    }
  }

  private String gatewayName;

  protected Activity activity;

  public PaymentFacade(Activity activity, String gatewayName) {
    this.gatewayName = gatewayName;
    this.activity = activity;
  }

  public abstract void pay(ReadableMap params, Promise promise);
}
