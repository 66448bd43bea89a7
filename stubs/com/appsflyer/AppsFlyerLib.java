package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the AppsFlyer attribution service (not served). It sends nothing: the install's
 * AppsFlyer id is made once per install and kept on the device, and the start and each event are
 * written to the log under the tag "AppsFlyer", with the additional data set for them.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INS = new AppsFlyerLib();
    private final Map<String, Object> additionalData = new HashMap<>();

    public static AppsFlyerLib getInstance() {
        return INS;
    }

    public void start(Context context) {
        Log.i("AppsFlyer", "start uid=" + getAppsFlyerUID(context));
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Long.toUnsignedString(UUID.randomUUID().getMostSignificantBits());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public synchronized void setAdditionalData(Map<String, Object> data) {
        additionalData.putAll(data);
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", "logEvent " + eventName + " " + values + " additional=" + additionalData);
    }
}
