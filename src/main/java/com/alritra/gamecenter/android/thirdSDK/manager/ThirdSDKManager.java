package com.alritra.gamecenter.android.thirdSDK.manager;

import android.content.Context;

/**
 * The third-party SDKs of this build and their settings, read by name from the string resources.
 */
public class ThirdSDKManager {
    private static Context context;

    public static String getString(String key) {
        return getString(context, key);
    }

    /**
     * A missing context or key reads as "".
     */
    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
