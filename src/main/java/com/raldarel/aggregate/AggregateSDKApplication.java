package com.raldarel.aggregate;

import android.app.Application;
import android.content.Context;

import com.PelnoVia.Interface;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Forwards attachBaseContext and onCreate to Interface, with the SafeDK DexBridge hook run before
 * onCreate work.
 */
public class AggregateSDKApplication extends Application {

    public static void safedk_AggregateSDKApplication_onCreate_bd5e0c2327f01c901e7d00885ad5905f(AggregateSDKApplication application) {
        // super.onCreate must finish before Interface.onApplicationCreate, so the adapter starts
        // with a fully created Application.
        application.super$onCreate();
        Interface.onApplicationCreate(application);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is attached first, so Interface can use this Application as a Context.
        super.attachBaseContext(base);
        Interface.onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/raldarel/aggregate/AggregateSDKApplication;->onCreate()V");
        // Runs before the Application's own onCreate and before any Interface setup.
        DexBridge.appClassOnCreateBefore(this);
        safedk_AggregateSDKApplication_onCreate_bd5e0c2327f01c901e7d00885ad5905f(this);
    }

    /**
     * Lets the static method above reach Application.onCreate, which it cannot call through super
     * itself.
     */
    private void super$onCreate() {
        super.onCreate();
    }
}
