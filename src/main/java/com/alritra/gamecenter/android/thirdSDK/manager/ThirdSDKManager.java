package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamesdk.api.AlriTraClientID;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The third-party SDKs of this build: each SDK class AlriTraClientID.initSDKMap names that the
 * build has, by channel key. They hear the application's and the activity's start; the string
 * resources hold their settings.
 */
public class ThirdSDKManager {
    private static final String SDK_PACKAGE = "com.alritra.gamecenter.android.thirdSDK.";
    /**
     * Null until onApplicationCreate, so getString(key) reads "" before then.
     */
    private static Context context;
    private static LinkedHashMap<String, SDK> sdks;

    /**
     * Loaded once, at the first call.
     */
    public static synchronized Map<String, SDK> getSDKs() {
        // Loaded lazily under the class lock, so whichever lifecycle call comes first loads the
        // SDKs, and only once.
        if (sdks == null) {
            sdks = new LinkedHashMap<>();
            LinkedHashMap<String, String> classNames = new LinkedHashMap<>();
            AlriTraClientID.initSDKMap(classNames);
            for (Map.Entry<String, String> entry : classNames.entrySet()) {
                try {
                    // The value is a class name inside SDK_PACKAGE and needs an accessible
                    // no-argument constructor. A constructor that throws is logged, and that SDK
                    // is skipped.
                    sdks.put(entry.getKey(), (SDK) Class.forName(SDK_PACKAGE + entry.getValue()).getDeclaredConstructor().newInstance());
                } catch (ClassNotFoundException notInThisBuild) {
                    // only some of the channels are in a build
                } catch (ReflectiveOperationException e) {
                    SDKLog.e("cannot load " + entry.getValue(), e);
                }
            }
        }
        // The live map, not a copy. SDKs hear every callback in initSDKMap's insertion order.
        return sdks;
    }

    public static void onAttachBaseContext(Context base, Application application) {
        for (SDK sdk : getSDKs().values()) {
            sdk.onAttachBaseContext(base, application);
        }
    }

    public static void onApplicationCreate(Application application) {
        // Set before the SDKs run, so they can read their settings with getString(key) in their
        // own onApplicationCreate.
        context = application;
        for (SDK sdk : getSDKs().values()) {
            sdk.onApplicationCreate(application);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (SDK sdk : getSDKs().values()) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    public static void onActivityCreate(Activity activity) {
        for (SDK sdk : getSDKs().values()) {
            sdk.onActivityCreate(activity);
        }
    }

    public static String getString(String key) {
        return getString(context, key);
    }

    /**
     * A missing context or key reads as "".
     */
    public static String getString(Context context, String key) {
        return ResourceUtil.getString(context, key);
    }
}
