/*
 * Implements BuglyWrapper with no crash reporter behind it. Only two things can be observed: the
 * logcat lines, and the error that an initBugly callback receives. A caller can therefore tell
 * from that error that no reporter started.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.BuglyWrapper;

/**
 * Crash reporting is not in this build: each method only logs under the tag "Empty", and a
 * callback is answered with onError.
 */
public class BuglyWrapperEmpty implements BuglyWrapper {

    @Override
    public void onApplicationCreate(Application application) {
        Log.e("Empty", "onApplicationCreate");
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        Log.e("Empty", "onApplicationAttachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Log.e("Empty", "onConfigurationChanged");
    }

    @Override
    public void setUserId(String id) {
        Log.e("Empty", "setUserId");
    }

    @Override
    public void testCrash(CrashType type) {
        // Only the requested crash type is logged and no crash is raised, so a test of the crash
        // path stops here.
        Log.e("Empty", "testCrash " + type);
    }

    @Override
    public void initBugly(IUnityCallBack cb) {
        Log.e("Empty", "initBugly");
        // A null callback is skipped. Any other callback is told once, with a fixed message, that
        // initialization did not happen.
        if (cb != null) {
            cb.onError("Call the empty implementation of BuglyWrapper");
        }
    }
}
