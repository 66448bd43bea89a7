/*
 * Forwards messages to android.util.Log under the tag "AlriTraSDK", at debug, info or error level.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class SDKLog {
    private static final String TAG = "AlriTraSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String msg, String detail) {
        // The detail is joined to msg with one space, in a single log line.
        Log.i(TAG, msg + " " + detail);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
