package com.alritra.pushbase.util;

import android.util.Log;

/**
 * The push SDK's log: information only when the push params enable it, errors always.
 */
public class LogUtils {
    private static final String TAG = "PushSDK";
    /**
     * volatile so the value set by init is seen by logging on other threads.
     */
    private static volatile boolean logEnable = false;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnable) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        // Errors ignore the setting.
        Log.e(TAG, msg);
    }
}
