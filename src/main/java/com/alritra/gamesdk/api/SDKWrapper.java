package com.alritra.gamesdk.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alritra.gamesdk.util.ResourceUtil;

import java.io.IOException;

/**
 * The SDK's state: the app, the server (a URL prefix ending in '/'), the game's ids, the names the
 * client id gives, and the logged-in user with the token that authorises the user's requests.
 */
public class SDKWrapper {
    /**
     * There is one instance per process, made when the class loads, so every caller reads and
     * writes the same state.
     */
    private static final SDKWrapper INS = new SDKWrapper();

    private Context context;
    private String server;
    private String appId;
    private String clientId;
    private AlriTraClientID alriTraClientID;
    private String uid;
    private String authCode;

    public static SDKWrapper getInstance() {
        return INS;
    }

    void setContext(Context context) {
        this.context = context;
    }

    /**
     * The app id is kept as text, so 1001 becomes "1001". The client-id names are built here, so
     * getGameName, getSubGameName and getChannelName throw until init has run.
     */
    void init(int appId, String clientId, String server) {
        this.appId = String.valueOf(appId);
        this.clientId = clientId;
        this.alriTraClientID = new AlriTraClientID(clientId);
        setServer(server);
    }

    void setServer(String server) {
        // This keeps the prefix ending in '/' so request can append a path: "x/api" becomes
        // "x/api/". A null server stays null.
        this.server = server == null || server.endsWith("/") ? server : server + "/";
    }

    /**
     * The logged-in user; null ends the session.
     */
    public void setSession(String uid, String authCode) {
        this.uid = uid;
        this.authCode = authCode;
    }

    public Context getContext() {
        return context;
    }

    public String getServer() {
        return server;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The game's id on the SDK's server is its app id.
     */
    public String getGameId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * This build's games have no cloud id.
     */
    public String getCloudId() {
        return "";
    }

    public String getUid() {
        return uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getPackageName() {
        // This needs setContext first; before it, context is null and this throws.
        return context.getPackageName();
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // It gives "" rather than the checked exception when the package is not found.
            return "";
        }
    }

    public String getGameName() {
        return alriTraClientID.getSys();
    }

    public String getSubGameName() {
        return alriTraClientID.getSubChannel();
    }

    public String getChannelName() {
        return alriTraClientID.getMainChannel();
    }

    /**
     * The uuid is made on the device (CMacAddr2), not from the advertising id.
     */
    public boolean enableUseGAID4UUID() {
        return false;
    }

    /**
     * True for the network's errors: the server could not be reached or did not answer.
     */
    public boolean handledNetworkError(Throwable e) {
        // Only IOException counts here: timeouts, refused connections and ApiHelper's non-200
        // answers. A JSONException does not, and neither do other errors.
        return e instanceof IOException;
    }

    public String getStringData(String key) {
        return ResourceUtil.getString(context, key);
    }
}
