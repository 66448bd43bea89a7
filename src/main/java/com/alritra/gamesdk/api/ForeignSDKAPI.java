/*
 * Each method looks up the SDK registered under the appsflyer or firebaseAttribution key in
 * ExtendSDKs. Parameters and events reach it in one of two ways. Either the SDK implements an
 * optional SDKExtend interface and that method is called, or a LoginEventData.Login command is
 * sent whose thirdExtendInfo names the operation. A missing or unsupporting SDK only produces an
 * error log; nothing is thrown and no callback runs.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

/**
 * Routes attribution settings and events to the third-party SDK registered under the key
 * "appsflyer" or "firebaseAttribution". These keys must match AlriTraClientID.appsflyer and
 * firebaseAttribution.
 */
public class ForeignSDKAPI extends SDKAPI implements ISDKAPI{

        @Override
    public void setAppsFlyerCommonParam(HashMap<String, String> params) {
            setThirdAttributionParam("appsflyer", params);
    }

        @Override
    public void setFirebaseCommonParam(HashMap<String, String> params) {
            setThirdAttributionParam("firebaseAttribution", params);
    }

        @Override
    public void appsFlyerEventReport(String eventName, HashMap<String, String> map) {
            callThirdEventReport("appsflyer", eventName, map);
    }

        @Override
    public void firebaseEventReport(String eventName, HashMap<String, String> map) {
            callThirdEventReport("firebaseAttribution", eventName, map);
    }

        /**
         * The callback travels inside the command. If the SDK is absent, extend is never called,
         * so a caller waiting on it gets no reply.
         */
        @Override
    public void getAppsFlyerDeviceId(SDKCallBack.Extend extend) {
        SDKExtend sdk = ExtendSDKs.get().getSDK("appsflyer");
        if (sdk != null){
            LoginEventData.Login data = new LoginEventData.Login();
            data.thirdExtendInfo = "getAFUId";
            data.extend = extend;
            sdk.command(data);
        }else {
            SDKLog.e("appsflyer sdk not exist");
        }
    }

        /**
         * The map goes out as the command's extras without a null check, unlike
         * setThirdAttributionParam.
         */
        @Override
    public void setFirebaseUserProperty(HashMap<String, String> map) {
        SDKExtend sdk = ExtendSDKs.get().getSDK("firebaseAttribution");
        if (sdk != null){
            LoginEventData.Login data = new LoginEventData.Login();
            data.thirdExtendInfo = "setFBUserProperty";
            data.extras = map;
            sdk.command(data);
        }else {
            SDKLog.e("firebaseAttribution sdk not exist");
        }
    }

        private void setThirdAttributionParam(String thirdChannel, HashMap<String, String> params) {
            // Null params are rejected before lookup.
            if (params == null) {
                SDKLog.e("paramsMap is null");
                return;
            }
            SDKExtend sdk = ExtendSDKs.get().getSDK(thirdChannel);
            // instanceof is false for a null SDK too, so a missing SDK and an SDK without the
            // interface both give the same log message.
            if (sdk instanceof SDKExtend.SetThirdAttributionParam) {
                ((SDKExtend.SetThirdAttributionParam) sdk).setAttributionParam(params);
            } else {
                SDKLog.e("channel not support setThirdAttributionParam");
            }
        }

        private void callThirdEventReport(String thirdChannel, String eventName, HashMap<String, String> map) {
            SDKExtend sdk = ExtendSDKs.get().getSDK(thirdChannel);
            // eventName and map are forwarded unchecked. Whether null is accepted is left to the
            // SDK.
            if (sdk instanceof SDKExtend.ThirdAttributionEventReport) {
                ((SDKExtend.ThirdAttributionEventReport) sdk).onEventReport(eventName, map);
            } else {
                SDKLog.e("channel not support event report");
            }
        }

}
