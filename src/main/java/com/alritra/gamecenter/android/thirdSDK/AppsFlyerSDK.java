/*
 * Connects an AppsFlyer wrapper to the SDK lifecycle and extension hooks. At application creation
 * it marks the log SDK as international, registers itself in the extension registry under
 * "appsflyer", and then starts the wrapper. After that, login commands, attribution parameters and
 * event reports go straight to the same wrapper; base-context attachment and configuration changes
 * are ignored.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.third.AppsFlyer;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;

import java.util.HashMap;

public class AppsFlyerSDK implements SDK, SDKExtend, SDKExtend.SetThirdAttributionParam,
        SDKExtend.ThirdAttributionEventReport {


    /**
     * The one wrapper instance behind every forwarded call, so attribution data set here applies
     * to later event reports.
     */
    private final AppsFlyer appsFlyer = new AppsFlyer();

    @Override
    public void onActivityCreate(Activity activity) {
        appsFlyer.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Context context, Application application) {
    }

    @Override
    public void onApplicationCreate(Application application) {
        GASDKMnanger.setIsINTERNATIONAL(true);
        ExtendSDKs.get().regist("appsflyer", this);
        appsFlyer.onApplicationCreate(application);
    }

    @Override
    public void command(LoginEventData.Login login) {
        appsFlyer.command(login);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void setAttributionParam(HashMap<String, String> extend) {
        // The caller's map goes to the wrapper unchanged.
        appsFlyer.setAfAdditionalData(extend);
    }

    @Override
    public void onEventReport(String eventName, HashMap<String, String> data) {
        appsFlyer.onAFEventReport(eventName, data);
    }
}
