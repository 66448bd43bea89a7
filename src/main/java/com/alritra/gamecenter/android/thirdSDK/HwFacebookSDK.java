/*
 * Connects a Facebook wrapper to the login, lifecycle and logout registries. At application
 * creation it registers under "hwFacebook" for login and logout, joins the lifecycle list, and
 * subscribes to "FB_SHARE_ENTITY" events so share requests reach the wrapper. Activity creation,
 * login, activity results and logout all go to one wrapper instance; resume, pause, configuration
 * changes and switchLogin do nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.third.HwFacebook;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LogoutSDKs;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;

public class HwFacebookSDK implements SDKLogin, SDKLife, SDKLogout {

    private final HwFacebook mFacebook = new HwFacebook();

    @Override
    public void onActivityCreate(Activity activity) {
        mFacebook.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onApplicationCreate(Application app) {
        GASDKMnanger.setIsINTERNATIONAL(true);
        LoginSDKs.get().regist("hwFacebook", this);
        LifeSDKs.get().regist(this);
        LogoutSDKs.get().regist("hwFacebook", this);
        // Each call of onApplicationCreate adds one more subscription.
        EventBus.subscribe("FB_SHARE_ENTITY", new EventHandler<FacebookShareData>() {
            @Override
            public void call(FacebookShareData data) {
                mFacebook.callShareEntity(data);
            }
        });
    }

    @Override
    public void switchLogin(LoginEventData.Login login) {

    }

    @Override
    public void login(LoginEventData.Login param) {
        mFacebook.login(param);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * Passes the request code, result code and intent on separately, so the wrapper receives
     * results from activities it started.
     */
    @Override
    public void onActivityResult(GameEventData.ActivityResult activityResult) {
        mFacebook.onActivityResult(activityResult.requestCode, activityResult.resultCode, activityResult.data);
    }

    @Override
    public void logout() {
        mFacebook.logoutAccount();
    }
}
