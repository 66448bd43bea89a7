/*
 * Connects a Google sign-in wrapper to the login and logout registries under the "hwGoogle" key.
 * After application creation registers it, activity creation, login and logout go to one shared
 * wrapper instance; switchLogin, base-context attachment and configuration changes do nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.third.HwGoogle;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LogoutSDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;

public class HwGoogleSDK implements SDKLogin, SDKLogout {

    private final HwGoogle mGoogle = new HwGoogle();

    @Override
    public void onActivityCreate(Activity activity) {
        mGoogle.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onApplicationCreate(Application app) {
        // Registration happens only here, so login and logout can reach this instance only after
        // onApplicationCreate has run.
        GASDKMnanger.setIsINTERNATIONAL(true);
        LoginSDKs.get().regist("hwGoogle", this);
        LogoutSDKs.get().regist("hwGoogle", this);
    }

    @Override
    public void switchLogin(LoginEventData.Login param) {

    }

    @Override
    public void login(LoginEventData.Login param) {
        // The whole login request goes to the wrapper, which handles the rest of the login.
        mGoogle.login(param);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void logout() {
        mGoogle.logoutAccount();
    }

}
