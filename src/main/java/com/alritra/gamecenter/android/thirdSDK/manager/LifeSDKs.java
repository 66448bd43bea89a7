/*
 * Shared registry that SDKAPI walks on every resume, pause and activity result.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLife;

/**
 * SDKs that follow the game activity.
 */
public class LifeSDKs extends BaseSDKs<SDKLife> {
    private static final LifeSDKs INS = new LifeSDKs();

    public static LifeSDKs get() {
        return INS;
    }

    /**
     * Keyed by the runtime class name: registering an SDK of the same class again replaces the
     * earlier instance.
     */
    public void regist(SDKLife sdk) {
        regist(sdk.getClass().getName(), sdk);
    }
}
