/*
 * Shared registry where loginByType and getSnsInfo find a channel by type; an unregistered type
 * gets null.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

/**
 * Login channels, by login type.
 */
public class LoginSDKs extends BaseSDKs<SDKLogin> {
    private static final LoginSDKs INS = new LoginSDKs();

    public static LoginSDKs get() {
        return INS;
    }
}
