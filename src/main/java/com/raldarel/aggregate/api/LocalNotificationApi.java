/*
 * Declares sending and cancelling of local notifications and receives activity events through
 * ActivityEvent. Sending needs an Activity and reports through an IUnityCallBack. Cancelling needs
 * only a Context and either a key or nothing, which clears all notifications. The nested Factory
 * constructs LocalNotificationApiImpl with an AggregateAPI by reflection and falls back to
 * LocalNotificationApiEmpty when that fails.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.LocalNotificationApiEmpty;

import java.lang.reflect.Constructor;

public interface LocalNotificationApi extends ActivityEvent {
    void sendNotification(Activity activity, String param, IUnityCallBack cb);
    void cancelNotification(Context context, String key);
    void cancelAllNotification(Context context);
    void setUserId(String userId);

    class Factory {

        private static final String TAG = "LocalNotify";
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.LocalNotificationApiImpl";

        public static LocalNotificationApi create(AggregateAPI aggregateAPI) {
            try{
                Class<?> clazz = Class.forName(CLAZZ_NAME);
                Constructor<?> c = clazz.getDeclaredConstructor(AggregateAPI.class);
                return (LocalNotificationApi) c.newInstance(aggregateAPI);
            }
            catch (Exception e){
                Log.d(TAG, "create", e);
                return new LocalNotificationApiEmpty();
            }
        }
    }
}
