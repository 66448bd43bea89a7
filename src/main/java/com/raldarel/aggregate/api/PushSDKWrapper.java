/*
 * Declares push setup and notification control and receives both application and activity events.
 * Initialisation takes an Activity and a SurveyInitInfo. getFirebaseToken returns its value
 * directly, while checkNotifyAuthorization and sendLocalNotification report through an
 * IUnityCallBack.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.PushSDKWrapperEmpty;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

import java.lang.reflect.Constructor;

public interface PushSDKWrapper extends ApplicationEvent, ActivityEvent {
    void initPushSDK(Activity act, SurveyInitInfo surveyInitInfo);
    void setReceiveRemotePushEnable(boolean enable);
    void sendLocalNotification(String data, IUnityCallBack cb);
    void cancelNotification(String id);
    void cancelAllNotification();
    void checkNotifyAuthorization(String data, IUnityCallBack cb);
    void setUserId(String userId);
    String getFirebaseToken();

    class Factory {

        private static final String TAG = "PushSDKWrapper";
        /**
         * The loaded class is named PushWrapperImpl, which differs from the interface's name, so
         * renaming either side must keep this string in step. A mismatch quietly yields
         * PushSDKWrapperEmpty, and the only trace is the debug log.
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.PushWrapperImpl";

        public static PushSDKWrapper create(AggregateAPI api) {
            try{
                Class<?> clazz = Class.forName(CLAZZ_NAME);
                Constructor<?> c = clazz.getDeclaredConstructor(AggregateAPI.class);
                return (PushSDKWrapper) c.newInstance(api);
            }
            catch (Exception e){
                Log.d(TAG, "create", e);
                return new PushSDKWrapperEmpty();
            }
        }
    }
}
