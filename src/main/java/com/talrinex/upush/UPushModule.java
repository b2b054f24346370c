/*
 * Exposes a React Native module named "upush". Its addAlias method passes JS alias requests to the
 * shared push service singleton and settles the JS promise with the outcome.
 */
package com.talrinex.upush;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * A module that lets JS add Umeng push aliases.
 */
public class UPushModule extends ReactContextBaseJavaModule {

	private static final String DEBUG_TAG = "ReactNative_Java";

	public UPushModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "upush";
	}
	
	/**
	 * Add alias to Umeng push service.
	 */
	@ReactMethod
	public void addAlias(final String aliasValue, final String aliasType, final Promise promise) {
		try {
			// instance() stays null until the application has called initialize, so an earlier
			// call throws here and rejects the promise. Null arguments also reject it.
			UMengPushService.instance().addAlias(aliasValue, aliasType);
			promise.resolve(null);
		} catch (Exception ex) {
			Log.e(DEBUG_TAG, "error when add alias: ", ex);
			promise.reject(ex);
		}
	}

}
