/*
 * Posts a notification for a NotificationInfo and then clears its bookkeeping. The tap intent
 * targets the activity class stored in the info, and a single high-importance channel is created
 * on Android O and later. The notification is posted under the hash of the string id, the matching
 * database row is deleted, and the string id is passed to Interface.SendMessage. Failures are only
 * logged; nothing reports back to a caller.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.PelnoVia.Interface;
import com.raldarel.aggregate.api.impl.LocalNotificationApiImpl;
import com.raldarel.aggregate.api.impl.NotificationInfo;
import com.raldarel.aggregate.api.impl.internal.NotificationDatabase;
import com.raldarel.aggregate.api.impl.work.WorkManagerTaskExecutor;

public class SendNotificationTask implements Runnable {
    private static final String TAG = "SendNotificationTask";
    private final Context context;
    private final NotificationInfo info;

    private static boolean DEBUG = LocalNotificationApiImpl.DEBUG;

    public SendNotificationTask(Context context, NotificationInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            sendNotificationInternal(context, info);

        } catch (Exception e) {
            Log.e(TAG, "sendNotification err:", e);
        }
    }

    private void sendNotificationInternal(Context context, NotificationInfo info) throws ClassNotFoundException {
        if (DEBUG) Log.d(TAG, "sendNotificationInternal info :" + info);

        // An unknown class name throws ClassNotFoundException before anything is posted, leaving
        // the database row in place.
        Intent intent = new Intent(context, Class.forName(info.getActivityClass()));

        // If the activity is already running, CLEAR_TOP with SINGLE_TOP brings the existing
        // instance forward and hands it this intent instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("notification-click-action");
        intent.putExtra("notification-id", info.getNotificationId());
        // The id's hash as request code gives each notification its own PendingIntent;
        // FLAG_UPDATE_CURRENT lets the latest extras replace earlier ones of the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, info.getNotificationId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = "Notification-Channel";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once the channel exists, recreating it does not change its importance or vibration,
            // so the first call's vibrate setting stays in effect for later notifications.
            NotificationChannel channel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Pattern in milliseconds: start at once, vibrate 1000, pause 500, vibrate 1000.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(info.isVibrator());

            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setAutoCancel(true)
                //设置点击后取消Notification
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                //使用系统默认的声音、震动、呼吸灯等效果
                .setWhen(System.currentTimeMillis())
                //设置通知被创建的时间
                .setSmallIcon(context.getApplicationInfo().icon)
                //设置状态栏的小图标
                .setContentTitle(info.getTitle())
                //设置通知栏的标题内容
                .setTicker(info.getTitle());
        //通知首次出现在通知栏，带上升动画效果的

        mBuilder.setContentText(info.getContent());

        mBuilder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);
        boolean enable = notificationCompat.areNotificationsEnabled();
        // The notification id is the string id's hash, so posting the same string id again
        // replaces the earlier notification instead of adding a second one.
        notificationManager.notify(info.getNotificationId().hashCode(), mBuilder.build());

        // The executor only matters if this call builds the singleton; otherwise the existing
        // database is returned.
        NotificationDatabase database = NotificationDatabase.getDatabase(context.getApplicationContext(), new WorkManagerTaskExecutor());
        // After this delete, cancelling the same id reports not found.
        database.notificationDao().delete(info.getNotificationId());

        try {
            // Only Error is caught here; an Exception from this call reaches run's handler and is
            // logged, after the notification is already posted and the row deleted.
            Interface.SendMessage("SendLocalNoteInfoCallBack_CB", info.getNotificationId());
        } catch (Error e) {

        }
    }
}
