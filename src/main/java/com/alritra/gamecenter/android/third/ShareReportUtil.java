package com.alritra.gamecenter.android.third;

import com.barton.log.builder.ParamsBuilder;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;

/**
 * Sends the share steps to the analytics SDK: each event carries the channel and the shared link;
 * error events add the error code and message and are "abnormal".
 */
public class ShareReportUtil {

    public static void reportNormalEvent(String event, FacebookShareData data, String channelType) {
        // Every share event carries sdk_event_type, "normal" or "abnormal", so the two kinds can
        // be told apart.
        GASDKMnanger.getGASDK().track(event, newBuilder(data, channelType)
                .append("sdk_event_type", "normal"));
    }

    public static void reportErrorEvent(String event, FacebookShareData data, String channelType, String errCode, String errMsg) {
        GASDKMnanger.getGASDK().track(event, newBuilder(data, channelType)
                .append("sdk_error_code", errCode)
                .append("sdk_error_msg", errMsg)
                .append("sdk_event_type", "abnormal"));
    }

    /**
     * These fields are common to both kinds. sdk_is_proxy_mode is always "false" in this build,
     * because HKProxySDKManager never reports proxy mode.
     */
    private static ParamsBuilder newBuilder(FacebookShareData data, String channelType) {
        return SDKParamsBuilder.newInstance()
                .append("sdk_is_proxy_mode", String.valueOf(HKProxySDKManager.ins().isProxyMode()))
                .append("sdk_share_channel_type", channelType)
                .append("sdk_share_link", data.getLink());
    }
}
