/*
 * Shared registry that payNew searches by payType.paytype; no match ends the payment with -1.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;

/**
 * Pay SDKs, by pay type.
 */
public class PaySDKs extends BaseSDKs<SDKPayImpl> {
    private static final PaySDKs INS = new PaySDKs();

    public static PaySDKs get() {
        return INS;
    }
}
