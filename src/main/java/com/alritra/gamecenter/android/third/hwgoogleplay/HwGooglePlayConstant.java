/*
 * Fixed strings for the Google Play payment module: a version label and pay-type names for the v4
 * app flow, v3, subscriptions and proxy-SDK mode.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

public class HwGooglePlayConstant {
    public static final String VERSION = "6.0.1";
    public static final String UPDATE_TIME = "2023-10-12";
    // 支付接口类型
    public static final String PAY_TYPE_V4="googleiab.global.app";
    public static final String PAY_TYPE_V3="googleiab.v3";
    public static final String PAY_TYPE_SUB = "googleiab.global.app.sub";

    public static final String PAY_TYPE_PROXY_SDK ="google.global.app";
}
