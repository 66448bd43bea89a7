/*
 * Sends login start, failure and success events to the GASDK tracker. Each event is built on
 * newBuilder, which adds the proxy-mode flag and this channel's version and update time. The three
 * getters then add the channel type, track id and interface type from a LoginEventData.Login, with
 * defaults when the data lacks them.
 */
package com.alritra.gamecenter.android.third.hwgoogle;

import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;

public class HwGoogleGAUtil {

    public static final String VERSION = "1.3.0";
    public static final String UPDATE_TIME = "2024-11-08";

    public static void reportLoginStart(LoginEventData.Login data){
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start",
                newBuilder()
                        .append("sdk_login_channel_type", getLoginType(data))
                        .append("sdk_login_track_id", getLoginTrackId(data))
                        .append("sdk_interface_type", getLoginMethodName(data))
                        .append("sdk_event_type", "normal")
        );
    }

    /**
     * The error code is a fixed placeholder string and only failMsg varies; this event is marked
     * abnormal, while start and success are marked normal.
     */
    public static void reportLoginFail(LoginEventData.Login data, String failMsg){
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                newBuilder()
                        .append("sdk_login_channel_type", getLoginType(data))
                        .append("sdk_login_track_id", getLoginTrackId(data))
                        .append("sdk_interface_type", getLoginMethodName(data))
                        .append("sdk_channel_error_msg", failMsg)
                        .append("sdk_channel_error_code", "defualt_params")
                        .append("sdk_event_type", "abnormal")
        );
    }

    public static void reportLoginSuc(LoginEventData.Login data){
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ",
                newBuilder()
                        .append("sdk_login_channel_type", getLoginType(data))
                        .append("sdk_login_track_id", getLoginTrackId(data))
                        .append("sdk_interface_type", getLoginMethodName(data))
                        .append("sdk_event_type", "normal")
        );
    }

    /**
     * Proxy mode is read each time an event is built, so every event reflects the mode at
     * reporting time.
     */
    private static ParamsBuilder newBuilder(){
        return SDKParamsBuilder.newInstance()
                .append("sdk_is_proxy_mode", String.valueOf(HKProxySDKManager.ins().isProxyMode()))
                .append("sdk_channel_version", VERSION)
                .append("sdk_channel_update_time", UPDATE_TIME);
    }

    /**
     * The track id is returned only when extras exist and the value is non-empty; otherwise the
     * result is an empty string, never null.
     */
    public static String getLoginTrackId(LoginEventData.Login data) {
        return data.extras != null && !TextUtils.isEmpty(data.extras.get("sdk_login_track_id")) ? data.extras.get("sdk_login_track_id") : "";
    }

    /**
     * Unlike getLoginTrackId, this checks only that the key exists, so a key mapped to an empty
     * string or null is returned as it is.
     */
    public static String getLoginMethodName(LoginEventData.Login data) {
        return data.extras != null && data.extras.containsKey("sdk_interface_type") ? data.extras.get("sdk_interface_type") : "";
    }

    /**
     * Falls back to "hwGoogle" when sdkName is null or empty; data itself must not be null.
     */
    public static String getLoginType(LoginEventData.Login data){
        return !TextUtils.isEmpty(data.sdkName) ? data.sdkName : "hwGoogle";
    }

}
