/*
 * Shared registry where SDKAPI.thirdExtend finds the SDK by the name mapped from a command's
 * action.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

/**
 * SDKs that take commands, by name.
 */
public class ExtendSDKs extends BaseSDKs<SDKExtend> {
    private static final ExtendSDKs INS = new ExtendSDKs();

    public static ExtendSDKs get() {
        return INS;
    }
}
