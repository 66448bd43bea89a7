package com.raldarel.aggregate.api;

import android.app.Application;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.GASDKWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

import java.lang.reflect.Constructor;

/**
 * Game analytics: events, user profile, common and preset properties, device and distinct ids.
 */
public interface GASDKWrapper {

    void initGASDK(Application application, SurveyInitInfo initInfo);

    void track(String eventName);

    void track(String eventType, String eventName, String jsonInfo);

    void profileTrack(String profileType, String jsonInfo);

    void setUserId(String userId);

    void setGameId(String gameId);

    void setCommonProperties(String jsonInfo);

    void getPresetProperties(IUnityCallBack cb);

    void getDeviceId(IUnityCallBack cb);

    void setTDDistinctId(String distinctId, IUnityCallBack cb);

    void getTDDistinctId(IUnityCallBack cb);

    void calibrateTime(long timestamp);

    class Factory {
        private static final String TAG = "GASDKWrapper";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.GASDKWrapperImpl";

        /**
         * Same pattern as the other wrappers: any reflective failure gives GASDKWrapperEmpty.
         */
        public static GASDKWrapper create(AggregateAPI api) {
            try {
                Class<?> clazz = Class.forName(CLAZZ_NAME);
                Constructor<?> c = clazz.getDeclaredConstructor(AggregateAPI.class);
                return (GASDKWrapper) c.newInstance(api);
            } catch (Exception e) {
                Log.d(TAG, "create", e);
                return new GASDKWrapperEmpty();
            }
        }
    }
}
