package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.LoginConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;

/**
 * Stand-in for the AIHelp customer-support service (not served). It shows no support screen,
 * reaches no server and reports no events: each call is written to the log under the tag "AIHelp"
 * with its values.
 */
public class AIHelpSupport {
    private static final String TAG = "AIHelp";

    /**
     * Every call here is logged whatever enable is, while AIHelp's enableLogging switches the
     * SDK's own logging on or off.
     */
    public static void enableLogging(boolean enable) {
        Log.i(TAG, "enableLogging enable=" + enable);
    }

    public static void registerAsyncEventListener(EventType type, AsyncEventListener listener) {
        Log.i(TAG, "registerAsyncEventListener type=" + type);
    }

    public static void initialize(Context context, String domain, String appId, String language) {
        Log.i(TAG, "initialize domain=" + domain + " appId=" + appId + " language=" + language);
    }

    public static void show(String entranceId) {
        Log.i(TAG, "show entranceId=" + entranceId);
    }

    public static void show(ApiConfig config) {
        Log.i(TAG, "show " + config);
    }

    public static void login(LoginConfig config) {
        Log.i(TAG, "login " + config);
    }

    public static void resetUserInfo() {
        Log.i(TAG, "resetUserInfo");
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        Log.i(TAG, "setPushTokenAndPlatform token=" + token + " platform=" + platform);
    }

    public static void updateSDKLanguage(String language) {
        Log.i(TAG, "updateSDKLanguage language=" + language);
    }
}
