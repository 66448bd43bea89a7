package com.safedk.android.internal;

import android.app.Application;

/**
 * Stand-in for SafeDK's start hook (not served): SafeDK's ad monitoring is not in this build,
 * so there is nothing to start.
 */
public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
    }
}
