/*
 * Declares the three Application-level callbacks a module receives, each with the Application that
 * raised it.
 */
package com.raldarel.aggregate.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle events forwarded from AggregateSDKApplication.
 */
public interface ApplicationEvent {

    void onApplicationCreate(Application application);

    /**
     * On Android, attachBaseContext runs before the application's onCreate.
     */
    void onApplicationAttachBaseContext(Application application, Context context);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
