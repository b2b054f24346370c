/*
 * Logs every uncaught throwable, with its stack trace, at error level under the shared debug tag,
 * and does nothing more.
 */
package com.talrinex.react_native;

import android.util.Log;

public class GlobalExceptionProcessor implements Thread.UncaughtExceptionHandler{

    private static final String DEBUG_TAG = "ReactNative_Java";

    public GlobalExceptionProcessor(){

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(DEBUG_TAG, "Caught exception: ", ex);
    }
}
