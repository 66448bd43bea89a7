package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

/**
 * SDKs closed with the game activity, by name.
 */
public class DestroySDKs extends BaseSDKs<SDKDestroy> {
    /**
     * exit looks SDKs up here by name; onActivityDestroy reaches each one once.
     */
    private static final DestroySDKs INS = new DestroySDKs();

    public static DestroySDKs get() {
        return INS;
    }
}
