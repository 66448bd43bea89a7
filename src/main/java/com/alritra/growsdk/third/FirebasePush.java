/*
 * Connects the app to Firebase Cloud Messaging through a singleton. regist stores the PushParams
 * and creates a high-importance notification channel on Android 8 and above, and setMessageHandler
 * stores the callback that parsed messages go to. onCreate and onNewIntent check a launch intent
 * for an "extra" key; parsePushMsg turns such an intent into a JSON string, tracks it as
 * push_click and passes it to the callback. setUserId fetches the current token and reports it
 * with the channel parameters. Those parameters are read from the stored PushParams, so regist
 * must run first.
 */
package com.alritra.growsdk.third;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.barton.log.builder.ParamsBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alritra.pushbase.callback.IPushMessageCallback;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.network.ReportPushToken;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.util.LogUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FirebasePush {
    private static final String TAG = FirebasePush.class.getSimpleName();
    private PushParams pushParams;
    private IPushMessageCallback callback;
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private FirebasePush() {

    }

    /**
     * The Holder class is loaded, and ins built, only on the first getIns call, and class
     * initialization runs once even across threads.
     */
    private static class Holder {
        private static final FirebasePush ins = new FirebasePush();
    }

    public void onCreate(Activity activity) {
        // A missing resource yields an empty string, so the permission is requested unless the app
        // defines this string as "true" in any letter case.
        String disableRequestPermission = getString(activity, "ty_disable_request_notification_permission");
        if (!"true".equalsIgnoreCase(disableRequestPermission)) {
            Log.i(TAG, "enable requestNotificationPermission ");
            requestNotificationPermission(activity);
        }
        // Only intents whose extras hold an "extra" key are parsed and tracked as push clicks.
        if (activity == null ||
                activity.getIntent() == null ||
                activity.getIntent().getExtras() == null ||
                !activity.getIntent().getExtras().containsKey("extra")) {
            Log.i(TAG, "onCreate: activity.getIntent is null");
            return;
        }
        parsePushMsg(activity.getIntent());
    }

    public void setUserId(String userId) {
        LogUtils.i("Firebase getToken request");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    LogUtils.e("Fetching FCM registration token failed：" + task.getException());
                    return;
                }
                // Token reporting is moved off the completion thread; a new single-thread executor
                // is made on each call, and shut down once its one task has run.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ReportPushToken.getIns().reportToken(task.getResult(), PushEnum.FIREBASE, GrowSDKFirebaseMessagingService.getChannelParams());
                    }
                });
                executor.shutdown();
            }
        });

    }

    public static FirebasePush getIns() {
        return Holder.ins;
    }

    public void regist(Context context, PushParams pushParams) {
        this.pushParams = pushParams;
        // Creating a channel with an id that already exists does not add a second one, so calling
        // regist again keeps one channel.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("growsdk-android-pushsdk-id", "growsdk-android-pushsdk-name", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public void unRegist(Context context) {

    }

    public void setMessageHandler(IPushMessageCallback callback) {
        this.callback = callback;
    }

    public IPushMessageCallback getCallback() {
        return callback;
    }

    public void onNewIntent(Intent intent) {
        if (intent == null ||
                intent.getExtras() == null ||
                !intent.getExtras().containsKey("extra")) {
            Log.i(TAG, "onNewIntent: intent is null");
            return;
        }
        parsePushMsg(intent);
    }

    /**
     * Copies each extra whose value is a String into both a JSON object and a map, skipping other
     * types: extras {extra:"a", id:7} give {"extra":"a"}. The callback in finally always runs and
     * receives the JSON, the exception text if parsing failed, or an empty string when there is no
     * "extra" key.
     */
    private void parsePushMsg(Intent intent) {
        String handledMsg = "";
        try {
            if (intent != null && intent.getExtras() != null &&
                    intent.getExtras().containsKey("extra")) {
                Bundle bundle = intent.getExtras();
                HashMap<String, String> extra = new HashMap<>();
                JSONObject dataJson = new JSONObject();
                for (String key : bundle.keySet()) {
                    Log.i(TAG, "parsePushMsg: "+bundle.get(key)+"; "+key);
                    if (!(bundle.get(key) instanceof String)) {
                        continue;
                    }
                    String value = (String) bundle.get(key);
                    dataJson.put(key, value);
                    extra.put(key, value);
                }
                handledMsg = dataJson.toString();
                // The string-only map is appended to the shared SDKManager builder for tracking,
                // while the JSON goes to the callback.
                FirebasePush.getIns().sendGAMasssage("push_click",
                        SDKManager.getInstance().getPushParamsBuilder().append(extra)
                );
                LogUtils.i(TAG, "onMessage push_click: " + dataJson);
            }
        } catch (Exception e) {
            handledMsg = e.toString();
            e.printStackTrace();
        } finally {
            if (FirebasePush.getIns().getCallback() != null) {
                FirebasePush.getIns().getCallback().onMessageReceive(PushEnum.FIREBASE, handledMsg);
            } else {
                LogUtils.e("The callback is null. Please check callback ");
            }
        }
    }

    public PushParams getPushParams() {
        return pushParams;
    }

    /**
     * 发送推送的上报GA
     */
    public void sendGAMasssage(String eventName, ParamsBuilder pushParamsBuilder) {
        // A null builder falls back to SDKManager's, and in both cases push_type is appended
        // before the event is tracked.
        if (pushParamsBuilder == null) {
            pushParamsBuilder = SDKManager.getInstance().getPushParamsBuilder();
        }
        pushParamsBuilder.append("push_type", PushEnum.FIREBASE.getType());
        SDKManager.getInstance().getGasdk().track(eventName, pushParamsBuilder);
    }

    /**
     * 申请推送权限 android13+
     */
    public static void requestNotificationPermission(Activity activity) {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so earlier
        // versions only log. The result arrives in the activity's onRequestPermissionsResult with
        // request code 22001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                                POST_NOTIFICATIONS},
                        22001);
            }
        } else {
            LogUtils.i("firebase requestNotificationPermission， SDK_INT < 33");
            return;
        }
    }

    private String getString(Context context, String key) {
        String param = "";
        try {
            // getIdentifier returns 0 for an unknown name and getString then throws, so a missing
            // resource yields the empty default.
            param = context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
        } catch (Exception ex) {
            Log.e(TAG, "Can not get Param : " + key);
        }
        return param;
    }
}
