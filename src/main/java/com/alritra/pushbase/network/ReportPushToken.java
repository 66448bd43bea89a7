package com.alritra.pushbase.network;

import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.util.LogUtils;
import com.raldarel.aggregate.api.impl.AggregateConstant;
import com.raldarel.aggregate.api.utils.BootParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
     * Posts on the caller's thread, which is not the main thread.
     */
    public void reportToken(String token, PushEnum type, Map<String, String> channelParams) {
        SDKManager.getInstance().setToken(token);
        PushParams params = SDKManager.getInstance().getPushParams();
        try {
            JSONObject request = new JSONObject(channelParams)
                    .put("token", token)
                    .put("push_type", type.getType())
                    .put("user_id", SDKManager.getInstance().getUserId())
                    .put("client_id", params.getClientId())
                    .put("game_id", params.getGameId())
                    .put("cloud_id", params.getCloudId())
                    .put("app_id", params.getAppId())
                    .put("project", params.getProject());
            String serverUrl = BootParams.getServerUrl(AggregateConstant.LOGIN_AND_PAY_SERVER_URL);
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + REPORT_PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            LogUtils.i(TAG, "reportToken answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException | JSONException e) {
            LogUtils.e("reportToken failed: " + e);
        }
    }
}
