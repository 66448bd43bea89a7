/*
 * Forwards help-desk calls to the AIHelp SDK. init turns SDK logging off, registers an
 * initialisation listener and initialises the SDK from AIHelpInfo. The show methods post their
 * work to the main thread. setUserInfo parses a JSON string into user and login configs and then
 * logs in. Debug output depends on a flag read once when the class loads.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;

import java.util.Iterator;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.LoginConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.event.Acknowledgment;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * aiHelp的真正的实现
 */
public class AIHelpWrapperImpl implements AIHelpWrapper {

    private static final String TAG = "AIHelpWrapperImpl";
    /**
     * Evaluated once at class initialisation, so changing the log level for this tag later has no
     * effect until the process restarts.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private final AggregateAPI aggregateAPI;

    public AIHelpWrapperImpl(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }


    @Override
    public void init(Application application, AIHelpInfo aiHelpInfo) {


        if (DEBUG) {
            // aiHelpInfo is dereferenced here when DEBUG is on, and again unconditionally in
            // initialize below, so a null argument fails either way.
            Log.d(TAG,"init AIhelp appId:"+aiHelpInfo.getAppId()+" entranceId: "+aiHelpInfo.getEntranceId());
        }

        AIHelpSupport.enableLogging(false);
        //初始化
        AIHelpSupport.registerAsyncEventListener(EventType.INITIALIZATION,
                new AsyncEventListener() {
                    @Override
                    public void onAsyncEventReceived(String message, Acknowledgment acknowledgment) {
                    }
                });
        AIHelpSupport.initialize(application,
                aiHelpInfo.getDomain(), aiHelpInfo.getAppId(),
                aiHelpInfo.getLanguage());


    }

    @Override
    public void showWithEntranceId(String entranceId) {
        if (DEBUG) {
            Log.d(TAG, "EntranceId:" + entranceId);
        }
        //切换到主线程执行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AIHelpSupport.show(entranceId);
            }
        });
    }

    @Override
    public void showWithApiConfig(String entranceId, String welcomeMassage) {
        if (DEBUG) {
            Log.d(TAG, "EntranceId:" + entranceId + " WelcomeMessage:" + welcomeMassage);
        }
        //切换到主线程执行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // The config is built inside the posted task from the entranceId and welcome
                // message captured when the method was called.
                ApiConfig config = new ApiConfig.Builder()
                        .setEntranceId(entranceId)
                        .setWelcomeMessage(welcomeMassage)
                        .build();
                AIHelpSupport.show(config);
            }
        });
    }


    @Override
    public void setUserInfo(String userInfo) {
        if (DEBUG) {
            Log.d(TAG, "userInfo:" + userInfo);
        }
        try {
            // Defaults to an empty string, so a JSON object without userId still logs in, with an
            // empty id.
            String userId = "";
            UserConfig.Builder userInfoBuilder = new UserConfig.Builder();
            JSONObject jsonObject = new JSONObject(userInfo);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                // Keys are matched exactly and any other key is skipped. Example:
                // {"userName":"a","userId":"42","vip":1} sets the name to a and the id to 42, and
                // ignores vip.
                String key = (String) iterator.next();
                String value = jsonObject.optString(key);
                switch (key) {
                    case "userName":
                        userInfoBuilder.setUserName(value);
                        break;
                    case "userId":
                        userId = value;
                        break;
                    case "serverId":
                        userInfoBuilder.setServerId(value);
                        break;
                    case "userTags":
                        userInfoBuilder.setUserTags(value);
                        break;
                    case "customDataJson":
                        userInfoBuilder.setCustomData(value);
                }
            }
            UserConfig userConfig = userInfoBuilder.build();
            LoginConfig loginConfig = new LoginConfig.Builder()
                    .setUserId(userId)
                    .setUserConfig(userConfig)
                    .build();

            AIHelpSupport.login(loginConfig);

        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "setUserInfo error: ", e);
            }
        }
    }

    @Override
    public void resetUserInfo() {
        if (DEBUG) {
            Log.d(TAG, "Reset User Info");
        }
        AIHelpSupport.resetUserInfo();
    }

    @Override
    public void aihelpPush(String pushToken) {
        if (DEBUG) {
            Log.d(TAG, "Firebase Push Token:" + pushToken);
        }
        // The platform is fixed to Firebase, so every token is passed on as a Firebase token
        // whatever service produced it.
        AIHelpSupport.setPushTokenAndPlatform(pushToken, PushPlatform.FIREBASE);
    }

    @Override
    public void updateLanguage(String language) {

        AIHelpSupport.updateSDKLanguage(language);
    }

}
