package com.alritra.pushbase.manager;

import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.pushbase.params.PushParams;
import com.barton.log.GASDK;
import com.barton.log.builder.ParamsBuilder;

/**
 * The push SDK's state: its params, the user and the token it has received; and the analytics
 * tracker its events go to.
 */
public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    /**
     * volatile, as the token report reads these on another thread than the one setting them.
     */
    private volatile PushParams pushParams;
    private volatile String userId = "GROWSDK-PUSHSDK-DEFAULT-USERID";
    private volatile String token = "";

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return instance;
    }

    public PushParams getPushParams() {
        return pushParams;
    }

    public void setPushParams(PushParams pushParams) {
        this.pushParams = pushParams;
    }

    /**
     * "GROWSDK-PUSHSDK-DEFAULT-USERID" until the game sets one.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * "" until a token arrives.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public GASDK getGasdk() {
        // Each call asks GASDKMnanger; nothing is cached here.
        return GASDKMnanger.getGASDK();
    }

    /**
     * A new builder for a push event, holding the game's ids once the push SDK is started.
     */
    public ParamsBuilder getPushParamsBuilder() {
        ParamsBuilder builder = new ParamsBuilder();
        // Read once so all five ids come from the same params even if setPushParams runs
        // meanwhile.
        PushParams params = pushParams;
        // Before init the builder carries none of the game's ids.
        if (params != null) {
            builder.append("client_id", params.getClientId())
                    .append("game_id", params.getGameId())
                    .append("cloud_id", params.getCloudId())
                    .append("app_id", params.getAppId())
                    .append("project", params.getProject());
        }
        return builder;
    }
}
