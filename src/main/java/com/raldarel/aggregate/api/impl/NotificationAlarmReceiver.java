/*
 * Turns an alarm broadcast into a queued notification send by reading the NotificationInfo parcel
 * stored under EXTRA_INFO and handing it to a SendNotificationTask on AsyncTask.SERIAL_EXECUTOR.
 */
package com.raldarel.aggregate.api.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.raldarel.aggregate.api.impl.internal.task.SendNotificationTask;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";
    private static final boolean DEBUG = LocalNotificationApiImpl.DEBUG;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "onReceive");
        }
        NotificationInfo notificationInfo = intent.getParcelableExtra(LocalNotificationConstant.EXTRA_INFO);
        // The task runs after onReceive returns, on the same process-wide serial executor the
        // notification api uses, so it waits behind any send or cancel task already queued there.
        AsyncTask.SERIAL_EXECUTOR.execute(new SendNotificationTask(context, notificationInfo));
    }
}
