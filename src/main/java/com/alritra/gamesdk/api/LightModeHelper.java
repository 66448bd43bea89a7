package com.alritra.gamesdk.api;

/**
 * In light mode the SDK keeps the last login for the game to read: its type and the server's
 * login JSON. A logout drops the login, the type stays.
 */
public class LightModeHelper {
    private static final LightModeHelper INS = new LightModeHelper();

    /**
     * Off by default. Until SDKAPI.lightModeEnable, setLogin stores nothing and both getters read
     * null.
     */
    private boolean enabled = false;
    private String loginData;
    private String lastLoginType;

    public static LightModeHelper getInstance() {
        return INS;
    }

    /**
     * Package-private: games turn light mode on through SDKAPI.lightModeEnable.
     */
    void enable() {
        enabled = true;
    }

    public void setLogin(String loginType, String loginData) {
        if (enabled) {
            this.lastLoginType = loginType;
            this.loginData = loginData;
        }
    }

    void clearLoginData() {
        // lastLoginType is kept, so the game can still see how the user last logged in.
        loginData = null;
    }

    public String getLoginData() {
        return loginData;
    }

    public String getLastLoginType() {
        return lastLoginType;
    }
}
