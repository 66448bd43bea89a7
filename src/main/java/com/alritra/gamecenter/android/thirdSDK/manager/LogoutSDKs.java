package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogout;

/**
 * Channels whose session ends at logout, by login type.
 */
public class LogoutSDKs extends BaseSDKs<SDKLogout> {
    /**
     * logout(type) looks a channel up here by type; logout(true) reaches each one once.
     */
    private static final LogoutSDKs INS = new LogoutSDKs();

    public static LogoutSDKs get() {
        return INS;
    }
}
