/*
 * Parses a client ID of the form sys_version_config, where config holds five dot-separated parts:
 * comma-separated login types, comma-separated pay types, a special value, a main channel and a
 * sub channel. The constructor runs parse once, and the getters then return what it stored.
 * Setters overwrite single fields without re-parsing or touching the others. Two static helpers
 * fill a caller-supplied map: one maps the key constants below to SDK class names, the other maps
 * them to display labels.
 */
package com.alritra.gamesdk.api;

import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

public class AlriTraClientID {
    public static final String tyGuest = "tyGuest";
    public static final String tyAccount = "tyAccount";
    public static final String tyGuestPro = "tyGuestPro";
    public static final String hwGoogle = "hwGoogle";
    public static final String hwFacebook = "hwFacebook";
    public static final String hwGuest = "hwGuest";
    public static final String hwHuaWei = "hwHuawei";
    public static final String hwGooglePlay = "hwGooglePlay";
    public static final String hwProxy = "hwProxy";
    public static final String hwProxyFacebook = "hwProxyFacebook";
    public static final String hwProxyGoogle = "hwProxyGoogle";
    public static final String tyOneKey = "tyOneKey"; //一键登录
    public static final String tyProt = "tyProtect";
    public static final String vk = "hwvk";//vk登录
    public static final String hwTiktok = "hwTiktok";//Tiktok登录
    public static final String yidunzhiwen = "yidunzhiwen";//易盾指纹登录
    public static final String yidunCaptcha = "yidunCaptcha";//易盾验证码
    public static final String yidunLiveDetect = "yidunLiveDetect";//活体检测
    public static final String ysdk = "ysdk";
    public static final String hwVnQuickGame = "hwVnQuickGame"; // 越南快速玩
    public static final String hwVnUsernamePwd = "hwVnUsernamePwd"; // 越南账号登录
    public static final String hwVnAuth = "hwVnAuth"; // 越南认证
    public static final String appsflyer = "appsflyer";
    public static final String firebaseAttribution = "firebaseAttribution";
    public static final String oaid = "oaid";
    public static final String aihelp = "aihelp";
    public static final String hwTwitter = "hwTwitter";//twitter登录
    public static final String hwJPOrderLimit = "JPOrderLimit";
    public static final String hwLine = "hwLine";//line登录
    /**
     * Raw ID as given. setClientId replaces only this string, so the parsed fields keep describing
     * the old ID.
     */
    String clientId;

    String[] loginType;
    String[] payType;
    String special;
    String mainChannel;
    String subChannel;
    String sys;
    String version;

    /**
     * If the ID is malformed, parse only logs, and the parsed fields stay null, so callers of the
     * getters must expect null.
     */
    public AlriTraClientID(String clientId){
        this.clientId = clientId;
        parse();
    }

    /**
     * Writes into the caller's map and overwrites existing keys. Constants with no entry here,
     * such as tyGuestPro or oaid, get no class name.
     */
    public static void initSDKMap(HashMap<String, String> map) {
        map.put(tyGuest, "TyGuestSDK");
        map.put(tyAccount, "TyAccountSDK");
        map.put(hwGoogle, "HwGoogleSDK");
        map.put(hwFacebook, "HwFacebookSDK");
        map.put(hwHuaWei, "HWHuaWeiSDK");
        map.put(hwGuest, "HWGuestSDK");
        map.put(hwGooglePlay, "HwGooglePlaySDK");
        map.put(hwProxy, "HwProxySDK");
        map.put(tyProt, "TyProtSDK");
        map.put(hwTiktok, "HwTiktokSDK");
        map.put(vk, "HwVkSDK");
        map.put(yidunzhiwen,"YiDunZhiWenSDK");
        map.put(hwVnQuickGame, "HwVNQuickGameSDK");
        map.put(hwVnUsernamePwd, "HwVNUsernamePwdSDK");
        map.put(appsflyer, "AppsFlyerSDK");
        map.put(firebaseAttribution, "FirebaseAttributionSDK");
        map.put(yidunzhiwen,"YiDunZhiWenSDK");
        map.put(hwTwitter,"HwTwitterSDK");
        map.put(aihelp,"AiHelpSDK");
        map.put(hwLine,"HWLineSDK");
        map.put(hwVnAuth, "HwVnAuthSDK");
        map.put(hwJPOrderLimit, "HwJPOrderLimitSDK");
    }

    /**
     * The tyAccount label is computed on each call from the current appId rather than fixed.
     */
    public static void initSdkLabel(HashMap<String, String> map){
        map.put(tyGuest, "快速开始");
        map.put(tyAccount, getTyAccountLabel());
        map.put(hwHuaWei, "海外华为");
        map.put(hwGuest, "Guest");
        map.put(hwFacebook, "Facebook");
        map.put(hwGoogle, "Google");
        map.put(hwTiktok, "Tiktok Login");
        map.put(vk, "VK登录");
        map.put(appsflyer, "AF归因");
        map.put(firebaseAttribution, "firebase归因");
        map.put(hwTwitter,"Twitter");
        map.put(hwLine, "LINE登录");
    }

    private static String getTyAccountLabel(){
        String appId = ThirdSDKManager.getString("alritra_appId");
        // An appId above 9999 gets the phone login label: "10000" gives 手机登录, while "1234" or an
        // empty appId gives 账号登录. A non-numeric or out-of-int-range appId makes parseInt throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(appId) && Integer.parseInt(appId) > 9999){
            return "手机登录";
        }
        return "账号登录";
    }

    void parse(){
        // Example: "android_1_1,2.3.0.main.sub" splits into ["android", "1", "1,2.3.0.main.sub"].
        // An underscore inside any part yields more than three pieces and is rejected.
        String[] idParts = clientId.split("_");
        if(idParts.length != 3){
            SDKLog.e("ClientID Format Err!!!");
            return;
        }
        // sys and version are stored before the config check, so a bad config part still leaves
        // these two set while the rest stay null.
        sys = idParts[0];
        version = idParts[1];
        // split takes a regex, so the dot must be escaped. Continuing the example, the config
        // splits into ["1,2", "3", "0", "main", "sub"].
        String[] configParts = idParts[2].split("\\.");
        if(configParts.length != 5){
            SDKLog.e("ClientID Format Err!!!");
            return;
        }
        // Comma lists become arrays: "1,2" gives ["1", "2"] and "3" gives ["3"].
        loginType = configParts[0].split(",");
        payType = configParts[1].split(",");
        special = configParts[2];
        mainChannel = configParts[3];
        subChannel = configParts[4];
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String[] getLoginType() {
        return loginType;
    }

    public void setLoginType(String[] loginType) {
        this.loginType = loginType;
    }

    public String[] getPayType() {
        return payType;
    }

    public void setPayType(String[] payType) {
        this.payType = payType;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
