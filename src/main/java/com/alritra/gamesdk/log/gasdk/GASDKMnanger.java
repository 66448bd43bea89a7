/*
 * Keeps the process's analytics tracker; an international flag set before init is applied when
 * init creates it, and one set later goes straight to the tracker.
 */
package com.alritra.gamesdk.log.gasdk;

import android.content.Context;

import com.barton.log.GASDK;

/**
 * Holds the one analytics tracker of the process.
 */
public class GASDKMnanger {
    private static GASDK gasdk;
    private static boolean isInternational = false;

    /**
     * Each call replaces the held tracker; getGASDK returns null before the first call.
     */
    public static void init(Context context, GASDK.ServerUrl serverUrl) {
        gasdk = new GASDK(context, serverUrl);
        gasdk.setInternational(isInternational);
    }

    public static GASDK getGASDK() {
        return gasdk;
    }

    public static void setIsINTERNATIONAL(boolean international) {
        isInternational = international;
        if (gasdk != null) {
            gasdk.setInternational(international);
        }
    }
}
