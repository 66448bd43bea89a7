/*
 * Connects a Google Play billing wrapper to the payment, lifecycle, destroy and extension
 * registries. Which of two pay-type keys is registered depends on a config flag, and three more
 * keys are always registered. Orders of type "googleiab.v3" go straight to the wrapper, other
 * types go through the inherited order, and pay always calls the wrapper. Activity creation
 * initialises the wrapper and activity destruction releases it; the other lifecycle hooks do
 * nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.HwGooglePlay;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;

public class HwGooglePlaySDK extends SDKPayImpl implements SDKLife, SDKDestroy, SDKExtend {
    /**
     * Static, so the value set at application creation can be read without this instance.
     */
    public static boolean sEnableV4;
    private final HwGooglePlay mGooglePlay = new HwGooglePlay();

    @Override
    public void onActivityCreate(Activity activity) {
        mGooglePlay.init(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        GASDKMnanger.setIsINTERNATIONAL(true);
        // The assignment stores the flag and then tests it: with "ty_google_play_enable_v4" set to
        // "true" the key is "googleiab.global.app", otherwise it is "googleiab.v3".
        if (sEnableV4 = checkV4Enable(app)) {
            PaySDKs.get().regist("googleiab.global.app", this);
        } else {
            PaySDKs.get().regist("googleiab.v3", this);
        }
        PaySDKs.get().regist("googleiab.global.app.sub", this);
        PaySDKs.get().regist("google.global.app", this);
        LifeSDKs.get().regist(this);
        DestroySDKs.get().regist("hwGooglePlay", this);
        ExtendSDKs.get().regist("hwGooglePlay", this);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        mGooglePlay.onActivityDestroy();
    }

    private boolean checkV4Enable(Application app) {
        // Only the exact lowercase "true" enables it; a null config value gives false.
        return "true".equals(ThirdSDKManager.getString(app, "ty_google_play_enable_v4"));
    }

    @Override
    public void order(PayEventData.PayData param) {
        // The constant comes first in the comparison, so a null paytype falls through to the
        // inherited order.
        if ("googleiab.v3".equals(param.payType.paytype)) {
            mGooglePlay.thirdSDKPay(param);
        } else {
            super.order(param);
        }
    }

    @Override
    public void pay(PayEventData.PayData param) {
        mGooglePlay.thirdSDKPay(param);
    }

    @Override
    public void exit(LoginEventData.Login... params) {

    }

    @Override
    public void command(LoginEventData.Login param) {
        // Only the third-party extend info and the extend field of the login reach the wrapper.
        mGooglePlay.command(param.thirdExtendInfo, param.extend);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(GameEventData.ActivityResult activityResult) {

    }
}
