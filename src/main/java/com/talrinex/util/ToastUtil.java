/*
 * Shows toast messages through one static Toast reused across calls. A new message replaces the
 * text of the visible toast instead of queueing another.
 */
package com.talrinex.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;

	public static void show(Context context, String msg, boolean isShort) {
		if(!TextUtils.isEmpty(msg)){
			// The duration is fixed when the toast is first created; later calls only change its
			// text, so isShort has no effect after that.
			if (toast == null) {
				// The application context keeps the static toast from holding an activity.
				toast = Toast.makeText(context.getApplicationContext(), msg,
						isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	public static void show(Context context, String msg) {
		show(context, msg, true);
	}
	
	public static void show(Context context, int msg) {
		show(context, msg, true);
	}
	
	public static void show(Context context, int resId, boolean isShort) {
		String msg = context.getResources().getString(resId);
		show(context, msg, isShort);
	}
}
