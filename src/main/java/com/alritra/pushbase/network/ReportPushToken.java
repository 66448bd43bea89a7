package com.alritra.pushbase.network;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.util.LogUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports the user's push token to the game server, which sends that user's pushes. The token is
 * kept in SDKManager as the one the push SDK has received, whether or not the report arrives.
 */
public class ReportPushToken {
    public static final String REPORT_PATH = "open/v4/push/reportToken";
    private static final String TAG = "ReportPushToken";
    private static final ReportPushToken ins = new ReportPushToken();

    private ReportPushToken() {
    }

    public static ReportPushToken getIns() {
        return ins;
    }

    /**
     * Posts on the caller's thread, which is not the main thread, to the SDK's server.
     */
    public void reportToken(String token, PushEnum type, Map<String, String> channelParams) {
        // Stored before the request, so it is kept even when the report fails.
        SDKManager.getInstance().setToken(token);
        // init must have set the params; the fields below are read from them.
        PushParams params = SDKManager.getInstance().getPushParams();
        Bundle request = new Bundle();
        // Channel params go first, so the fixed keys below replace any of the same name.
        for (Map.Entry<String, String> param : channelParams.entrySet()) {
            request.putString(param.getKey(), param.getValue());
        }
        request.putString("token", token);
        request.putString("push_type", type.getType());
        // The user set by setUserId at this moment, or the default id.
        request.putString("user_id", SDKManager.getInstance().getUserId());
        request.putString("client_id", params.getClientId());
        request.putString("game_id", params.getGameId());
        request.putString("cloud_id", params.getCloudId());
        request.putString("app_id", params.getAppId());
        request.putString("project", params.getProject());
        try {
            // toBlocking().first() waits for the answer on this thread; a request error comes out
            // as a RuntimeException.
            JSONObject answer = ApiHelper.getInstance().get(SDKWrapper.getInstance().getServer() + REPORT_PATH, request, true, 0)
                    .toBlocking().first();
            LogUtils.i(TAG, "reportToken answered " + answer);
        } catch (RuntimeException e) {
            // A failed report is only logged; nothing here retries it.
            LogUtils.e("reportToken failed: " + e);
        }
    }
}
