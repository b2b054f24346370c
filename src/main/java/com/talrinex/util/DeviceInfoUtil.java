/*
 * Reports device brand and model from the Build constants, and the IMEI through the telephony
 * system service reached via the constructor's context.
 */
package com.talrinex.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Utils for apis to query device information.
 *
 */
public class DeviceInfoUtil {
	private Context context = null;
	
	public DeviceInfoUtil(Context ctx) {
		context = ctx;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getModel() {
		return Build.MODEL;
	}
	
	public String getImei() {
		// The platform requires the phone-state permission for getDeviceId.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
}
