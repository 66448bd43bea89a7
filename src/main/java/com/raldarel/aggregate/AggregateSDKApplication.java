/*
 * Forwards base-context attach and application creation to Interface hooks. onCreate logs a fixed
 * message, calls DexBridge.appClassOnCreateBefore, then calls the static safedkOnCreate. That
 * method runs Application.onCreate through the private superOnCreate helper, because static code
 * cannot use super directly, and then calls Interface.onApplicationCreate.
 */
package com.raldarel.aggregate;

import android.app.Application;
import android.content.Context;

import com.PelnoVia.Interface;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AggregateSDKApplication extends Application {

    public static void safedkOnCreate(AggregateSDKApplication application) {
        application.superOnCreate();
        Interface.onApplicationCreate(application);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Interface.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/raldarel/aggregate/AggregateSDKApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedkOnCreate(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }
}
