/*
 * Runs a WorkManager job that rebuilds a NotificationInfo from the job's input data and queues a
 * SendNotificationTask for it on AsyncTask.SERIAL_EXECUTOR.
 */
package com.raldarel.aggregate.api.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.raldarel.aggregate.api.impl.internal.task.SendNotificationTask;

public class NotificationWorker extends Worker {
    private static final String TAG = "NotificationWorker";
    private static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (DEBUG) {
            Log.d(TAG, "doWork");
        }
        Data data = getInputData();
        if (data != null) {
            NotificationInfo notificationInfo = NotificationInfo.fromData(data);
            AsyncTask.SERIAL_EXECUTOR.execute(new SendNotificationTask(getApplicationContext(), notificationInfo));
        }
        // Success is reported as soon as the task is queued, before the notification is sent, so a
        // failure inside the task does not cause WorkManager to retry this work.
        return Result.success();
    }
}
