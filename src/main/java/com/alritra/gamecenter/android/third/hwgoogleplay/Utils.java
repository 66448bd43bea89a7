/*
 * Helpers for the Google Play payment flow: URL-safe Base64 text encoding and decoding, and
 * reading values out of PayData requests. Both codecs return an empty string for null or empty
 * input instead of failing.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import android.text.TextUtils;
import android.util.Base64;

import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;

public class Utils {
    /**
     * Converts the text to bytes with the platform default charset, then encodes them with the
     * Base64.URL_SAFE flag.
     */
    public static String encode(String str){

        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(), Base64.URL_SAFE);
    }

    public static String decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and that exception
        // propagates to the caller.
        byte[] decode = Base64.decode(str, Base64.URL_SAFE);
        if(decode != null) {
            return new String(decode);
        }else {
            return "";
        }
    }

    /**
     * Prefers a non-empty sdk_order_track_id from the request's extra map. If payData, payReq or
     * extra is null, or the id is empty, it falls back to SDKParamsBuilder's id.
     */
    public static String getOrderTrackId(PayEventData.PayData payData) {
        if (payData != null && payData.payReq != null
                && payData.payReq.extra != null
                && !TextUtils.isEmpty(payData.payReq.extra.get("sdk_order_track_id"))) {
            return payData.payReq.extra.get("sdk_order_track_id");
        }
        return SDKParamsBuilder.getOrderTrackId();
    }

    public static boolean isSubsRequest(PayEventData.PayData payData){
        // Returns false for a null payData or payReq, so only an explicit SUBS product type counts
        // as a subscription.
        return payData != null && payData.payReq != null && payData.payReq.productType == PayEventData.ProductType.SUBS;
    }

    /**
     * 获取google订单游戏开发者自定义信息
     */
    public static String getGoogleProfiledId(PayEventData.PayData data) {
        String profiledId = "";
        // In proxy mode data is cast to SDKDirectlyPayData, so callers must pass that subtype
        // then. Otherwise the platform order id is used, falling back to payReq.appInfo.
        if (HKProxySDKManager.ins().isProxyMode()) {
            profiledId = ((PayEventData.SDKDirectlyPayData) data).proxyOrderInfo.platformOrderId;
        } else {
            if (data.orderInfo != null && !TextUtils.isEmpty(data.orderInfo.platformOrderId)) {
                profiledId = data.orderInfo.platformOrderId;
            } else {
                profiledId = data.payReq.appInfo;
            }
        }
        // A null value from any source becomes an empty string.
        return TextUtils.isEmpty(profiledId) ? "" : profiledId;
    }
}
