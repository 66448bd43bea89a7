package com.alritra.gamesdk.api;

/**
 * The proxy mode, in which another SDK (the proxy) holds the login and orders. This build has no
 * proxy SDK, so it never runs in proxy mode and holds no proxy session.
 */
public class HKProxySDKManager {
    private static final HKProxySDKManager INS = new HKProxySDKManager();

    public static HKProxySDKManager ins() {
        return INS;
    }

    public boolean isProxyMode() {
        // Always false, so reports such as ShareReportUtil's always log "false" for proxy mode.
        return false;
    }

    public String getUserId() {
        // Every proxy value below is "" in this build.
        return "";
    }

    public String getProxyServerHost() {
        return "";
    }

    public String getAppId() {
        return "";
    }

    public String getGameId() {
        return "";
    }

    public String getClientId() {
        return "";
    }

    public String getAuthCode() {
        return "";
    }
}
