package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * A login channel; it ends its login through LoginManager or SDKSnsLogin.
 */
public interface SDKLogin extends SDK {

    /**
     * login.sdkName is the login type the channel was looked up by; login.context is the game
     * activity.
     */
    void login(LoginEventData.Login login);

    void switchLogin(LoginEventData.Login login);
}
