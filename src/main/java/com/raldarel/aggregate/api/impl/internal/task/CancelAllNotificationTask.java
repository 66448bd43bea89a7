/*
 * Cancels every scheduled notification recorded in the database. Each row's shown notification is
 * dismissed by its stored integer id. Its pending delivery is then cancelled as an AlarmManager
 * alarm or as WorkManager unique work, depending on its alarm flag. Only after the loop are all
 * rows deleted and success reported; any exception stops the loop, leaves the rows in place and
 * reports code -1.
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

import java.util.List;

public class CancelAllNotificationTask extends BaseTask implements Runnable {
    private static final String TAG = "CancelAllNotification";
    private final Context context;
    private final LocalNotificationApiImpl api;
    private final String userId;

    private static boolean DEBUG = LocalNotificationApiImpl.DEBUG;

    public CancelAllNotificationTask(Context context, LocalNotificationApiImpl api, TaskExecutor taskExecutor, String userId, IUnityCallBack callFunction) {
        super(taskExecutor, callFunction);
        this.context = context;
        this.api = api;
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            if (DEBUG) Log.d(TAG, "cancelAllNotification");


            // Database calls here must run off the main thread, because the on-disk database does
            // not allow main-thread queries.
            NotificationDatabase database = NotificationDatabase.getDatabase(context.getApplicationContext(), taskExecutor);

            List<Notification> notifications = database.notificationDao().getAllNotifications();

            // No rows means there is nothing to cancel; success is still reported.
            if (notifications == null || notifications.isEmpty()) {
                onSuccess("Success");
                return;
            }
            for (Notification notification : notifications) {
                if (notification != null) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(notification.getNotificationId());

                    if (notification.isAlarm()) {
                        cancelAlarm(notification.getId(), notification.getNotificationId());
                    } else {
                        // The work was enqueued under the string id as its unique name, so that
                        // name cancels it.
                        cancelWork(notification.getId());
                    }
                }
            }

            // Rows are deleted only after every cancellation has returned, so a failure part way
            // leaves all rows in place.
            database.notificationDao().deleteAll();

            onSuccess("Success");

        } catch (Exception e) {
            onError(-1, e.getMessage());
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    private void cancelWork(String id) {
        if (DEBUG) Log.d(TAG, "cancelWork id: " + id);
        WorkManager.getInstance(context).cancelUniqueWork(id);
    }

    private void cancelAlarm(String id, int notificationId) {
        if (DEBUG) Log.d(TAG, "cancelAlarm id: " + id + ", notificationId: " + notificationId);

        // The PendingIntent must match the one used to set the alarm: the same receiver intent and
        // the same request code, which is the stored integer id; extras play no part in matching.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context,
                notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pending);
    }
}
