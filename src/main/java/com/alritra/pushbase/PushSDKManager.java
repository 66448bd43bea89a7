package com.alritra.pushbase;

import android.app.Activity;
import android.app.Application;

import com.alritra.growsdk.third.FirebasePush;
import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.util.LogUtils;
import com.google.firebase.FirebaseApp;

/**
 * The push SDK's entry: it registers the Firebase channel, keeps the params and the user in
 * SDKManager and hands the game's message callback to the channel.
 */
public class PushSDKManager {
    private static final PushSDKManager instance = new PushSDKManager();

    private PushSDKManager() {
    }

    public static PushSDKManager getInstance() {
        return instance;
    }

    /**
     * Makes Firebase ready before any activity exists.
     */
    public void applicationCreate(Application application) {
        // Call from Application.onCreate, before init.
        FirebaseApp.initializeApp(application);
    }

    public void init(Activity activity, PushParams params) {
        // Logging is set first so the registration's logs follow the setting.
        LogUtils.setLogEnable(params.isLogEnable());
        // Params are stored before registering, since token reports read them from SDKManager.
        SDKManager.getInstance().setPushParams(params);
        FirebasePush.getIns().regist(activity, params);
    }

    public void setMessageHanlder(PushMessageCallback callback) {
        FirebasePush.getIns().setMessageHandler(callback);
    }

    /**
     * The token is fetched and reported for this user.
     */
    public void setUserId(String userId) {
        // SDKManager gets the user first, since the token report reads the user id from it.
        SDKManager.getInstance().setUserId(userId);
        FirebasePush.getIns().setUserId(userId);
    }
}
