/*
 * Declares the analytics calls the game makes. Properties arrive as JSON text and query answers go
 * back through an IUnityCallBack. Factory.create builds a GASDKWrapperImpl from the AggregateAPI
 * that it reports unreadable JSON to.
 */
package com.raldarel.aggregate.api;

import android.app.Application;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.GASDKWrapperImpl;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

/**
 * Game analytics: events, user profile, common and preset properties, device and distinct ids.
 */
public interface GASDKWrapper {

    /**
     * In the implementation, the upload server URL comes from the launch intent if one was given,
     * and from initInfo otherwise.
     */
    void initGASDK(Application application, SurveyInitInfo initInfo);

    void track(String eventName);

    /**
     * Empty jsonInfo tracks with no properties, while text that is not a JSON object tracks
     * nothing.
     */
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
        /**
         * Each call makes a new wrapper whose only state is the api passed in.
         */
        public static GASDKWrapper create(AggregateAPI api) {
            return new GASDKWrapperImpl(api);
        }
    }
}
