/*
 * Schedules a local notification described by a JSON string. run rejects the request when
 * notifications are disabled for the app (-4) or when the id, title or content is missing (-3). It
 * then records the launching activity's class name in the info and chooses, by delay in seconds,
 * between an exact alarm clock and a delayed WorkManager request. Both paths first store a row
 * that the cancel tasks use to find and stop the pending delivery. Success is reported once
 * scheduling returns, and any exception reports -1.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.LocalNotificationApiImpl;
import com.raldarel.aggregate.api.impl.NotificationAlarmReceiver;
import com.raldarel.aggregate.api.impl.NotificationInfo;
import com.raldarel.aggregate.api.impl.NotificationWorker;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.model.Notification;

import java.util.concurrent.TimeUnit;

public class NotificationDelayTask extends BaseTask implements Runnable {
    private static final String TAG = "NotificationDelayTask";
    private final Activity activity;
    private final LocalNotificationApiImpl api;
    private final String userId;
    private final String json;

    private static boolean DEBUG = LocalNotificationApiImpl.DEBUG;

    public NotificationDelayTask(
            Activity activity,
            LocalNotificationApiImpl api,
            TaskExecutor taskExecutor,
            String userId,
            String json,
            IUnityCallBack callFunction) {
        super(taskExecutor, callFunction);
        this.activity = activity;
        this.api = api;
        this.userId = userId;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            if (!NotificationManagerCompat.from(this.activity).areNotificationsEnabled()) {
                onError(-4, "Notification disable");
                return;
            }

            NotificationInfo info = NotificationInfo.fromJSON(json);
            if (!check(info)) {
                onError(-3, "Notification notificationId or title or content is null");
                return;
            }

            // SendNotificationTask later loads this class by name to build the intent opened when
            // the notification is tapped.
            info.setActivityClass(activity.getClass().getName());

            // short delays use an exact alarm, longer ones go through WorkManager
            if (info.getDelay() <= 900) {
                // A delay of 900 seconds, fifteen minutes, still uses the alarm; 901 goes to
                // WorkManager.
                sendNotificationByAlarm(activity, info);

            } else {
                sendNotificationByWork(activity, info);
            }

            onSuccess("Success");

        } catch (Exception e) {
            onError(-1, e.getMessage());
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    private void sendNotificationByWork(Activity activity, NotificationInfo info) {
        if (DEBUG) Log.d(TAG, "sendNotificationByWork info: " + info);

        // Work rows carry the alarm flag false and integer id 0, so the cancel tasks take the work
        // path for them and cancel by the string id.
        Notification notification = new Notification(info.getNotificationId(), info.getDelay(), false, 0, userId);

        NotificationDatabase database = NotificationDatabase.getDatabase(activity.getApplicationContext(), taskExecutor);
        database.notificationDao().insert(notification);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInputData(info.toData())
                .setInitialDelay(info.getDelay(), TimeUnit.SECONDS)
                .addTag("NotificationWorker")
                .build();
        // REPLACE under the string id means scheduling the same id again drops its pending request
        // and keeps only the new one.
        WorkManager.getInstance(activity).enqueueUniqueWork(info.getNotificationId(), ExistingWorkPolicy.REPLACE, request);
    }

    private void sendNotificationByAlarm(Activity activity, NotificationInfo info) {
        if (DEBUG) Log.d(TAG, "sendNotificationByAlarm info: " + info);

        // The string id's hash is both the alarm's request code and the stored integer id; for
        // example, the id "a" gives 97.
        int notificationId = info.getNotificationId().hashCode();
        Notification notification = new Notification(info.getNotificationId(), info.getDelay(), true, notificationId, userId);

        NotificationDatabase database = NotificationDatabase.getDatabase(this.activity.getApplicationContext(), taskExecutor);
        database.notificationDao().insert(notification);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(activity.ALARM_SERVICE);
        // The long literal keeps the product in long arithmetic; a 900-second delay gives now plus
        // 900000 ms.
        long triggerTime = System.currentTimeMillis() + info.getDelay() * 1000L;
        Intent intent = new Intent(activity, NotificationAlarmReceiver.class);
        intent.putExtra("extra-info", info);
        // FLAG_UPDATE_CURRENT: scheduling an id again carries its new title and content
        PendingIntent pending = PendingIntent.getBroadcast(activity,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An alarm clock fires at the exact time. The second PendingIntent reopens this activity
        // when the user taps the system's alarm information, and pending delivers the broadcast to
        // the receiver.
        AlarmManagerCompat.setAlarmClock(
                alarmManager,
                triggerTime,
                PendingIntent.getActivity(activity, notificationId, new Intent(activity, activity.getClass()), PendingIntent.FLAG_IMMUTABLE),
                pending
        );
    }

    /**
     * Valid only when the parsed info exists and its id, title and content are all non-null and
     * non-empty.
     */
    private boolean check(NotificationInfo info) {
        if (info == null) return false;
        if (info.getNotificationId() == null || info.getNotificationId().isEmpty()) {
            return false;
        }

        if (info.getTitle() == null || info.getTitle().isEmpty()) {
            return false;
        }

        if (info.getContent() == null || info.getContent().isEmpty()) {
            return false;
        }

        return true;
    }

}
