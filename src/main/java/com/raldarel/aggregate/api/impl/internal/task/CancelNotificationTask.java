/*
 * Cancels one scheduled notification by its string id. The row is looked up first. If it is found,
 * the shown notification is dismissed, the alarm or unique work is cancelled according to the
 * row's alarm flag, the row is deleted and success is reported. A missing row reports -2 and
 * touches nothing, and any exception reports -1.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.WorkManager;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.LocalNotificationApiImpl;
import com.raldarel.aggregate.api.impl.NotificationAlarmReceiver;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.model.Notification;

public class CancelNotificationTask extends BaseTask implements Runnable {
    private static final String TAG = "CancelNotification";
    private final Context context;
    private final LocalNotificationApiImpl api;
    private final String userId;
    private final String id;

    private static boolean DEBUG = LocalNotificationApiImpl.DEBUG;

    public CancelNotificationTask(Context context, LocalNotificationApiImpl api, TaskExecutor taskExecutor, String userId, String id, IUnityCallBack callFunction) {
        super(taskExecutor, callFunction);
        this.context = context;
        this.api = api;
        this.userId = userId;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            if (DEBUG) Log.d(TAG, "cancelNotification");

            NotificationDatabase database = NotificationDatabase.getDatabase(context.getApplicationContext(), taskExecutor);

            // Must run on a background thread, since the on-disk database rejects main-thread
            // queries; a row already deleted after delivery also gives null here.
            Notification notification = database.notificationDao().getNotification(id);
            if(notification != null) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notification.getNotificationId());

                if (notification.isAlarm()) {
                    cancelAlarm(notification.getNotificationId());
                } else {
                    cancelWork();
                }

                // The row is deleted only after both cancellations return, so a failure leaves it
                // in place and reports -1.
                database.notificationDao().delete(id);
                onSuccess("Success");

            } else {
                onError(-2, "Not found notification");
            }




        } catch (Exception e) {
            onError(-1, e.getMessage());
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    private void cancelWork() {
        if (DEBUG) Log.d(TAG, "cancelWork id: " + id);
        // The string id is the unique work name given when the work was enqueued.
        WorkManager.getInstance(context).cancelUniqueWork(id);
    }

    private void cancelAlarm(int notificationId) {
        if (DEBUG) Log.d(TAG, "cancelAlarm id: " + id + ", notificationId: " + notificationId);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        // The request code and receiver intent must equal those used when scheduling, or the
        // system finds no matching alarm to cancel.
        PendingIntent pending = PendingIntent.getBroadcast(context,
                notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pending);
    }
}
