package com.raldarel.aggregate.api.impl;

import android.content.Context;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.InstallReferrerWrapper;

/**
 * The install referrer is not in this build: the call is logged and answered with onError.
 */
public class InstallReferrerWrapperEmpty implements InstallReferrerWrapper {

    @Override
    public void getInstallReferrer(Context context, IUnityCallBack cb) {
        Log.e("Empty", "getInstallReferrer");
        // A null cb is allowed; otherwise onError tells the game no referrer will come.
        if (cb != null) {
            cb.onError("Call the empty implementation of InstallReferrerWrapper");
        }
    }
}
