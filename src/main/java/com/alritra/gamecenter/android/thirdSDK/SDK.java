package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A third-party SDK of this build, loaded by ThirdSDKManager; in onApplicationCreate it registers
 * with the managers of the jobs it serves.
 */
public interface SDK {

    void onApplicationCreate(Application application);

    /**
     * Runs before onApplicationCreate, because an Application's attachBaseContext comes before its
     * onCreate.
     */
    void onAttachBaseContext(Context base, Application application);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityCreate(Activity activity);
}
