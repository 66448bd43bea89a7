/*
 * Performs guest login through the SDK server. It registers under two login channel keys. When
 * GAID-based UUIDs are enabled, login waits until the device UUID is ready, then sends the stored
 * guest name, a create flag, a UUID and an encrypted MAC. Start, success and failure are tracked
 * with one shared track id. A network error or a non-zero server code becomes loginFailed with a
 * code; success publishes the raw response and continues with token login. UUID and MAC come first
 * from files in the account directory and fall back to device-derived values.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.barton.log.ebarton.EventType;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.TokenResult;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Subscriber;

public class HWGuestSDK implements SDKLogin {
    /**
     * Sent both in the request extras and in every tracking event, and also used as a second
     * registry key.
     */
    private static final String SDK_LOGIN_CHANNEL_TYPE = "tyGuest";
    /**
     * File names joined directly onto getAccountDBPath, which already ends with a separator.
     */
    private static final String ALRITRA_DEVICE = "alritra.dev.json";
    private static final String ALRITRA_UUID = "uuid";

    @Override
    public void onApplicationCreate(Application app) {
        GASDKMnanger.setIsINTERNATIONAL(true);
        LoginSDKs.get().regist("hwGuest", this);
        // Either "hwGuest" or "tyGuest" routes to this same instance.
        LoginSDKs.get().regist(SDK_LOGIN_CHANNEL_TYPE, this);
    }

    @Override
    public void login(final LoginEventData.Login login) {
        SDKLog.d("isUuidReady:" + CMacAddr2.getins().isUuidReady());
        // While the UUID is not ready, the same login is reposted to the main thread every 50 ms,
        // with no attempt count, until isUuidReady returns true.
        if (SDKWrapper.getInstance().enableUseGAID4UUID() && !CMacAddr2.getins().isUuidReady()) {
            // retry shortly until the uuid is ready
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SDKLog.d("run in postDelayed");
                    login(login);
                }
            }, 50);
            return;
        }
        // Stays empty when extras are null or the track id entry is empty.
        String trackId = "";
        if (login.extras != null && !TextUtils.isEmpty(login.extras.get("sdk_login_track_id"))) {
            trackId = login.extras.get("sdk_login_track_id");
        }
        String name = LocalDataManager.getIns().getLocalGuest();
        // "1" only when the config value is exactly "false"; any other value sends an empty create
        // flag.
        String create = ThirdSDKManager.getString("create_user").equals("false") ? "1" : "";
        // When the caller supplied extras, the puts below write into that same map, so the caller
        // sees the track id and channel type too.
        HashMap<String, String> extras = login.extras != null ? login.extras : new HashMap<String, String>();
        extras.put("sdk_login_track_id", trackId);
        extras.put("sdk_c_login_channel_type", SDK_LOGIN_CHANNEL_TYPE);
        GASDKMnanger.getGASDK().track(
                EventType.LOGIN,
                "sdk_c_login_by_sdkserver_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_login_channel_type", SDK_LOGIN_CHANNEL_TYPE)
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal")
        );
        final String finalTrackId = trackId;
        // True for "true" in any letter case; the same flag goes to the server request and to the
        // later token login.
        final boolean hide = "true".equalsIgnoreCase(ThirdSDKManager.getString("hwGuest_hide_loading"));
        // UUID and MAC are read, from files if present, before the request is built, on the thread
        // calling login.
        LoginNetMsgCenter.getInstance().loginHwGuest(login.context, name, create, getHwUuid(login.context),
                getHwMac(login.context), extras, hide)
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        GASDKMnanger.getGASDK().track(
                                EventType.LOGIN,
                                "sdk_c_login_by_sdkserver_fail",
                                SDKParamsBuilder.newInstance()
                                        .append("sdk_login_channel_type", SDK_LOGIN_CHANNEL_TYPE)
                                        .append("sdk_login_track_id", finalTrackId)
                                        .append("sdk_event_type",
                                                "abnormal")
                                        .append("sdk_error_msg", e.getMessage())
                        );
                        SDKLog.e(e.getLocalizedMessage(), e);
                        // Recognised network errors map to code 6 with no message; anything else
                        // maps to -1 with the configured guest-failure text.
                        if(SDKWrapper.getInstance().handledNetworkError(e)) {
                            LoginManager.getInstance().loginFailed(6, null, login);
                        } else {
                            LoginManager.getInstance().loginFailed(-1,
                                    ThirdSDKManager.getString("ty_sdk_guest_login_failed"), login);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        TokenResult tokenResult = new TokenResult().parse(jsonObject);
                        // Any non-zero code counts as failure even though the request itself
                        // succeeded; code 2 becomes 10002, every other code becomes -1, and each
                        // carries the server's info text.
                        if (tokenResult.getCode() != 0) {
                            GASDKMnanger.getGASDK().track(
                                    EventType.LOGIN,
                                    "sdk_c_login_by_sdkserver_fail",
                                    SDKParamsBuilder.newInstance()
                                            .append("sdk_login_channel_type", SDK_LOGIN_CHANNEL_TYPE)
                                            .append("sdk_login_track_id", finalTrackId)
                                            .append("sdk_event_type",
                                                    "abnormal")
                                            .append("sdk_error_msg", tokenResult.getInfo())
                                            .append("sdk_error_code", String.valueOf(tokenResult.getCode()))
                            );
                            if (tokenResult.getCode() == 2) {
                                LoginManager.getInstance().loginFailed(10002,
                                        tokenResult.getInfo(), login);
                            } else {
                                LoginManager.getInstance().loginFailed(-1,
                                        tokenResult.getInfo(), login);
                            }
                        } else {
                            GASDKMnanger.getGASDK().track(
                                    EventType.LOGIN,
                                    "sdk_c_login_by_sdkserver_succ",
                                    SDKParamsBuilder.newInstance()
                                            .append("sdk_login_channel_type", SDK_LOGIN_CHANNEL_TYPE)
                                            .append("sdk_login_track_id", finalTrackId)
                                            .append("sdk_event_type", "normal")
                            );
                            // The full server response is published before token login starts, so
                            // subscribers get it even if token login later fails.
                            EventBus.publish("REGISTER_SUCCESS_DATA", jsonObject);
                            LoginManager.getInstance().loginByToken(login.context, tokenResult.token, login, hide);
                        }
                    }
                });
    }

    /**
     * Builds the MAC value sent to the server: a value read from the device file is encoded with
     * desEncodeString, otherwise getEncryptMac supplies one.
     */
    private String getHwMac(Context context) {
        String hwMac = getHwLocalMac(context);
        if (TextUtils.isEmpty(hwMac)) {
            hwMac = AlriTraUtil.getEncryptMac();
        } else {
            // Appending "" turns the encoded value into a String; a null result would become the
            // text "null".
            hwMac = AlriTraUtil.desEncodeString(hwMac) + "";
        }
        return hwMac;
    }

    /**
     * Any exception while building the path or reading the file is logged and yields an empty
     * string, which sends getHwMac to its fallback.
     */
    private String getHwLocalMac(Context context) {
        String mac = "";
        try {
            // For example, with external storage mounted this is filesDir +
            // "/com.alritra.game/alritra.dev.json".
            String filepath = getAccountDBPath(context, "com.alritra.game") + ALRITRA_DEVICE;
            File file = new File(filepath);
            if (file.exists() && file.canRead()) {
                mac = SDKBufDir.readFile(filepath);
            }
        } catch (Exception e) {
            SDKLog.i(e.getMessage(), e.toString());
        }
        return mac;
    }

    /**
     * A UUID read from the file wins; if it is missing or empty the CMacAddr2 UUID is used. Dashes
     * are removed either way, so "ab-cd-ef" is sent as "abcdef".
     */
    private String getHwUuid(Context context) {
        String hwUuid = getHwLocalUuid(context);

        if (TextUtils.isEmpty(hwUuid)) {
            hwUuid = CMacAddr2.getins().getUuid();
        }
        hwUuid = hwUuid.replace("-", "");
        return hwUuid;
    }

    /**
     * Unlike getHwLocalMac, there is no catch here, so a read or path exception reaches login.
     */
    private String getHwLocalUuid(Context context) {
        String filepath = getAccountDBPath(context, "com.alritra.game") + ALRITRA_UUID;
        String uuid = "";
        File file = new File(filepath);
        if (file.exists() && file.canRead()) {
            uuid = SDKBufDir.readFile(filepath);
        }
        return uuid;
    }

    /**
     * Returns the app files dir ending with a separator. When external storage is mounted it
     * appends "pack/" and creates that directory; a failure there is logged and the appended path
     * is kept.
     */
    public static String getAccountDBPath(Context context, String pack) {
        String dataDir = context.getFilesDir().getAbsolutePath() + File.separator;
        try {
            // The base is always the app's internal files directory; the mount state only decides
            // whether the "pack" subdirectory is added and created.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dataDir += pack + File.separator;
                CreateDir(dataDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SDKLog.i("DB dir path is " + dataDir);
        return dataDir;
    }

    /**
     * Creates the whole directory chain only when it is missing; a failed mkdirs is just logged,
     * and the caller still uses the path.
     */
    private static void CreateDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            boolean success = file.mkdirs();
            SDKLog.i("SDKBufDir create file:" + path + ", success：" + success);
        }
    }

    /**
     * Guest login has no account switching, so this does nothing.
     */
    @Override
    public void switchLogin(LoginEventData.Login login) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
