/*
 * Passes local notification requests to background tasks and reports notification clicks back to
 * the app. Send, cancel and cancel-all each wrap their arguments, the current user id and the
 * aggregate API's task executor in a task object and hand it to AsyncTask.SERIAL_EXECUTOR, so
 * these requests run one at a time in the order they were made. The two activity-creation
 * callbacks and the new-intent callback pass an intent to a click handler, which forwards the
 * notification id from a matching click intent through Interface.SendMessage, and the other
 * lifecycle hooks do nothing.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.Interface;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.LocalNotificationApi;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.internal.task.CancelAllNotificationTask;
import com.raldarel.aggregate.api.impl.internal.task.CancelNotificationTask;
import com.raldarel.aggregate.api.impl.internal.task.NotificationDelayTask;

public class LocalNotificationApiImpl implements LocalNotificationApi {
    private final static String TAG = "LocalNotificationApi";
    /**
     * Read once from the log level for this tag when the class loads. NotificationAlarmReceiver
     * copies it into its own constant when that class loads, so a later assignment here does not
     * reach the receiver.
     */
    public static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    private NotificationDatabase database;
    /**
     * Stays null until setUserId is called. Each task gets the value current when it is queued, so
     * a later change does not alter tasks already waiting on the executor.
     */
    private String userId;
    private final AggregateAPI aggregateAPI;

    public LocalNotificationApiImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void sendNotification(Activity activity, String notificationJson, IUnityCallBack calFunction) {
        Log.d(TAG, "sendNotification activity: " + activity);
        AsyncTask.SERIAL_EXECUTOR.execute(new NotificationDelayTask(
                activity,
                this,
                aggregateAPI.getTaskExecutor(),
                userId,
                notificationJson,
                calFunction));
    }

    @Override
    public void cancelNotification(Context context, String notificationId) {
        AsyncTask.SERIAL_EXECUTOR.execute(new CancelNotificationTask(
                context,
                this,
                aggregateAPI.getTaskExecutor(),
                userId,
                notificationId,
                null));
    }

    @Override
    public void cancelAllNotification(Context context) {
        AsyncTask.SERIAL_EXECUTOR.execute(new CancelAllNotificationTask(
                context,
                this,
                aggregateAPI.getTaskExecutor(),
                userId,
                null));
    }

    /**
     * Acts only when the intent's action is LocalNotificationConstant.ACTION and the intent
     * carries a notification id extra. For example, an intent with that action and id "a1" sends
     * "a1" under the message name ReceiveLocalNoteInfoClick_CB, while a null intent, another
     * action or a missing id sends nothing.
     */
    private void onHandlerNotificationClick(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (DEBUG) {
            Log.d(TAG, "onHandlerNotificationClick action: " + action);
        }
        // Calling equals on the constant keeps a null action from throwing.
        if (LocalNotificationConstant.ACTION.equals(action)) {
            String notificationId = intent.getStringExtra(LocalNotificationConstant.NOTIFICATION_ID);
            if (notificationId != null) {
                try {
                    if (DEBUG) {
                        Log.d(TAG, "onHandlerNotificationClick notificationId: " + notificationId);
                    }
                    Interface.SendMessage("ReceiveLocalNoteInfoClick_CB", notificationId);
                } catch (java.lang.Error e) {

                }
            }
        }
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Checks the intent that started the activity, so a click that launched the app is reported
     * while the activity is being created.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        if (activity != null) {
            onHandlerNotificationClick(activity.getIntent());
        }
    }

    /**
     * Makes the same check as the one-argument overload and does not use the saved state.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        if (activity != null) {
            onHandlerNotificationClick(activity.getIntent());
        }
    }

    /**
     * Uses the intent passed in, which can differ from activity.getIntent(). A null activity skips
     * the check even when an intent arrives.
     */
    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (activity != null) {
            onHandlerNotificationClick(intent);
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onActivityBackPressed(Activity activity) {

    }

}
