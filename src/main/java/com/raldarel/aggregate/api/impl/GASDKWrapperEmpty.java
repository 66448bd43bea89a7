package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

/**
 * Used when GASDKWrapperImpl cannot be built: each method only logs under the tag "Empty", and a
 * callback is answered with onError.
 */
public class GASDKWrapperEmpty implements GASDKWrapper {

    @Override
    public void initGASDK(Application application, SurveyInitInfo initInfo) {
        Log.e("Empty", "initGASDK");
    }

    @Override
    public void track(String eventName) {
        Log.e("Empty", "track");
    }

    @Override
    public void track(String eventType, String eventName, String jsonInfo) {
        Log.e("Empty", "track");
    }

    @Override
    public void profileTrack(String profileType, String jsonInfo) {
        Log.e("Empty", "profileTrack");
    }

    @Override
    public void setUserId(String userId) {
        Log.e("Empty", "setUserId");
    }

    @Override
    public void setGameId(String gameId) {
        Log.e("Empty", "setGameId");
    }

    @Override
    public void setCommonProperties(String jsonInfo) {
        Log.e("Empty", "setCommonProperties");
    }

    @Override
    public void getPresetProperties(IUnityCallBack cb) {
        Log.e("Empty", "getPresetProperties");
        callNotImplementation(cb);
    }

    @Override
    public void getDeviceId(IUnityCallBack cb) {
        Log.e("Empty", "getDeviceId");
        callNotImplementation(cb);
    }

    @Override
    public void setTDDistinctId(String distinctId, IUnityCallBack cb) {
        Log.e("Empty", "setTDDistinctId");
        callNotImplementation(cb);
    }

    @Override
    public void getTDDistinctId(IUnityCallBack cb) {
        Log.e("Empty", "getTDDistinctId");
        callNotImplementation(cb);
    }

    @Override
    public void calibrateTime(long timestamp) {
        Log.e("Empty", "calibrateTime");
    }

    private void callNotImplementation(IUnityCallBack callBack) {
        if (callBack != null) {
            callBack.onError("Call the empty implementation of GASDKWrapper");
        }
    }
}
