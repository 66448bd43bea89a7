/*
 * Puts a remote push SDK and the local notification api behind one interface. On its first call
 * only, initPushSDK builds Firebase push parameters from the init info, starts the SDK on the UI
 * thread, and installs a handler that forwards received and clicked remote messages to
 * aggregateAPI.sendMessage while forwarding is enabled. Local notification requests go to the
 * LocalNotificationApi made in the constructor and use the activity stored by initPushSDK. Every
 * activity lifecycle callback is passed to that api, and new intents also go to the push lifecycle
 * helper.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.LocalNotificationApi;
import com.raldarel.aggregate.api.PushSDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.alritra.growsdk.params.FirebaseParams;
import com.alritra.pushbase.PushLifeCycle;
import com.alritra.pushbase.PushSDKManager;
import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;

public class PushWrapperImpl implements PushSDKWrapper {

    private final AggregateAPI aggregateAPI;
    private final LocalNotificationApi localNotification;
    /**
     * Holds the last activity given to initPushSDK. It is replaced on every call, even after the
     * SDK has started, and is null before the first call.
     */
    private Activity activity;
    /**
     * The push handler reads this when each message arrives, so setReceiveRemotePushEnable affects
     * later messages. While it is false, remote messages and clicks are dropped, not kept.
     */
    private volatile boolean isReceiveRemotePush = false;
    /**
     * Set before the init runnable is posted, so a second initPushSDK call returns early even if
     * the first has not yet run on the UI thread.
     */
    private volatile boolean isPushInit = false;
    private static final String TAG = "PushWrapperImpl";
    private static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    public PushWrapperImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
        localNotification = LocalNotificationApi.Factory.create(aggregateAPI);
    }

    @Override
    public void initPushSDK(Activity activity, SurveyInitInfo info) {
        if (DEBUG) {
            Log.d(TAG, "initPushSDK");
        }
        this.activity = activity;
        if (isPushInit) {
            return;
        }
        isPushInit = true;
        // SDK setup and handler registration run on the UI thread, so initPushSDK returns before
        // the SDK is ready.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushParams params = new PushParams.builder()
                        .withLogEnable(AggregateConstant.DEBUG)
                        .withClientId(info.getClientId())
                        .withGameId(String.valueOf(info.getGameID()))
                        .withCloudId(String.valueOf(info.getCloudId()))
                        .withAppId(info.getAppId())
                        .withProject(info.getProjectId())
                        .withPushChannelParams(new FirebaseParams(info.getFirebaseProjectId()))
                        .withPush(PushEnum.FIREBASE).build();
                PushSDKManager.getInstance().init(activity, params);
                // 接收远程消息回调
                PushSDKManager.getInstance().setMessageHanlder(new PushMessageCallback() {
                    @Override
                    public void onMessageReceive(PushEnum pushType, String message) {
                        if (!isReceiveRemotePush) {
                            return;
                        }
                        aggregateAPI.sendMessage("ReceiveRemoteNoteInfo_CB", message);
                    }

                    @Override
                    public void onMessageClick(PushEnum pushType, String message) {
                        //被动点击
                        if (!isReceiveRemotePush) {
                            return;
                        }
                        aggregateAPI.sendMessage("ReceiveRemoteNoteInfoClickCallBack_CB", message);
                    }
                });
                Log.d(TAG, "PushLifeCycle.onCreate");
                // This is the only call to PushLifeCycle.onCreate. It comes after init and handler
                // registration, and onActivityCreate does not make it.
                PushLifeCycle.getIns().onCreate(activity);
            }
        });
    }

    @Override
    public void setReceiveRemotePushEnable(boolean isEnable) {
        isReceiveRemotePush = isEnable;
    }

    @Override
    public void setUserId(String userId) {
        Log.d("PushWrapper", String.format("setUserId %s", userId));
        PushSDKManager.getInstance().setUserId(userId);
    }

    /**
     * When an activity is stored, the reply comes through calFunction on the UI thread. When
     * initPushSDK has not run, "0" is sent at once on the calling thread, and a null calFunction
     * gets nothing in either case.
     */
    @Override
    public void checkNotifyAuthorization(String callbackType, IUnityCallBack calFunction) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (calFunction != null) {
                        try {
                            // areNotificationsEnabled reflects the app-wide notification setting
                            // and needs the stored activity only as a Context.
                            boolean pushStatus = NotificationManagerCompat.from(activity).areNotificationsEnabled();
                            //1 用户拒绝,2 用户允许
                            calFunction.onSuccess(pushStatus ? "2" : "1");
                        } catch (Exception e) {
                            //0 未知错误
                            calFunction.onError("0");
                        }
                    }
                }
            });
        } else {
            if (calFunction != null)
                calFunction.onError("0");
        }

    }

    /**
     * Passes the stored activity, which is null before initPushSDK, and passes the JSON text and
     * callback through unchanged.
     */
    @Override
    public void sendLocalNotification(String info, IUnityCallBack calFunction) {
        localNotification.sendNotification(activity, info, calFunction);
    }

    /**
     * Cancels through the same stored activity, used here as the Context.
     */
    @Override
    public void cancelNotification(String notificationId) {
        localNotification.cancelNotification(activity, notificationId);
    }

    @Override
    public void cancelAllNotification() {
        localNotification.cancelAllNotification(activity);
    }

    @Override
    public String getFirebaseToken() {
        // The token the push SDK has received, "" before one arrives.
        return SDKManager.getInstance().getToken();
    }

    /**
     * Neither this method nor onConfigurationChanged does anything, so onApplicationCreate is the
     * only application hook that reaches the push SDK.
     */
    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        PushSDKManager.getInstance().applicationCreate(application);
    }

    /**
     * Activity creation goes only to the local notification api, because the push lifecycle's
     * onCreate is called from initPushSDK instead.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        localNotification.onActivityCreate(activity);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        localNotification.onActivityCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityStart(Activity activity) {
        localNotification.onActivityStart(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        localNotification.onActivityRestart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        localNotification.onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        localNotification.onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        localNotification.onActivityStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        localNotification.onActivityDestroy(activity);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        localNotification.onActivityBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        localNotification.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The push lifecycle helper receives the new intent first, then the local notification api.
     * This is the only activity callback that reaches the push SDK.
     */
    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "PushLifeCycle.onNewIntent");
        PushLifeCycle.getIns().onNewIntent(intent);
        localNotification.onActivityNewIntent(activity, intent);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        localNotification.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
