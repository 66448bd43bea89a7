package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alritra.gamesdk.event.data.LoginEventData;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

/**
 * Attribution through AppsFlyer: it starts with the game activity, once the user has agreed, and
 * reports the game's events with the parameters the game set.
 */
public class AppsFlyer {
    private Context context;

    public void onApplicationCreate(Application application) {
        // Kept for start, getAppsFlyerUID and logEvent, so this must run before the other methods.
        context = application;
    }

    public void onActivityCreate(Activity activity) {
        // Starts with the application context, not with the activity it is given.
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * "getAFUId": the install's AppsFlyer id, through login.extend.
     */
    public void command(LoginEventData.Login login) {
        if ("getAFUId".equals(login.thirdExtendInfo)) {
            // Answers code 0 with the id; any other command gets no answer from here.
            login.extend.callback(0, AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        }
    }

    public void setAfAdditionalData(HashMap<String, String> data) {
        // Copied into an Object-valued map, because the library takes Map<String, Object>.
        AppsFlyerLib.getInstance().setAdditionalData(new HashMap<String, Object>(data));
    }

    public void onAFEventReport(String eventName, HashMap<String, String> data) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<String, Object>(data));
    }
}
