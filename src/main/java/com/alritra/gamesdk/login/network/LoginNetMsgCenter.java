/*
 * Builds the account server's login, bind and check requests. Each public method packs its
 * arguments into a Bundle of string pairs through params, and some add the current uid and token
 * from SDKWrapper. All of them hand the path, the Bundle and a POST-or-GET flag to ApiHelper and
 * return its Observable untouched. The one shared instance holds no state.
 */
package com.alritra.gamesdk.login.network;

import android.content.Context;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.login.model.SnsInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The account server's requests (ApiHelper.request). Requests for the logged-in user carry its
 * token.
 */
public class LoginNetMsgCenter {
    /**
     * Paths relative to the server; the three check paths below are sent with post false, all
     * others with post true.
     */
    public static final String GUEST_LOGIN = "open/v4/user/guest";
    public static final String TOKEN_LOGIN = "open/v4/user/token";
    public static final String PASSWORD_LOGIN = "open/v4/user/password";
    public static final String LOGIN_CODE = "open/v4/user/sms/logincode";
    public static final String CODE_LOGIN = "open/v4/user/sms/login";
    public static final String BIND_CODE = "open/v4/user/sms/bindcode";
    public static final String CODE_BIND = "open/v4/user/sms/bind";
    public static final String MOBILE_CHECK = "open/v4/user/mobile/check";
    public static final String DEVICE_CHECK = "open/v4/user/device/check";
    public static final String SNS_LOGIN = "open/v4/user/sns/login";
    public static final String SNS_BIND = "open/v4/user/sns/bind";
    public static final String SNS_CHECK = "open/v4/user/sns/check";

    private static final LoginNetMsgCenter INS = new LoginNetMsgCenter();

    public static LoginNetMsgCenter getInstance() {
        return INS;
    }

    /**
     * A guest account for this device (uuid); create "1" asks for a new one. This build shows no
     * loading view, so hideLoading changes nothing.
     */
    public Observable<JSONObject> loginHwGuest(Context context, String name, String create, String uuid, String mac,
                                               HashMap<String, String> extras, boolean hideLoading) {
        // Extras are written after the fixed keys, so an extra named "uuid" or "name" replaces the
        // value given here; extras must not be null, though it may be empty.
        Bundle params = params("name", name, "create", create, "uuid", uuid, "mac", mac);
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            params.putString(extra.getKey(), extra.getValue());
        }
        return request(GUEST_LOGIN, true, params);
    }

    public Observable<JSONObject> loginByToken(String token) {
        return request(TOKEN_LOGIN, true, params("token", token));
    }

    public Observable<JSONObject> loginByPwd(String account, String pwd) {
        return request(PASSWORD_LOGIN, true, params("account", account, "pwd", pwd));
    }

    public Observable<JSONObject> requestLoginVerifyCode(String phone) {
        return request(LOGIN_CODE, true, params("phone", phone));
    }

    public Observable<JSONObject> loginByVerifyCode(String phone, String code) {
        return request(CODE_LOGIN, true, params("phone", phone, "code", code));
    }

    public Observable<JSONObject> requestBindVerifyCode(String phone, String userId) {
        return request(BIND_CODE, true, params("phone", phone, "userId", userId));
    }

    public Observable<JSONObject> bindByVerifyCode(String phone, String code) {
        // The user comes from the session: withSession adds the logged-in uid and token, so this
        // needs a prior login.
        return request(CODE_BIND, true, withSession(params("phone", phone, "code", code)));
    }

    public Observable<JSONObject> checkUserIsBindMobile(String phone) {
        return request(MOBILE_CHECK, false, params("phone", phone));
    }

    public Observable<JSONObject> checkDevice(String uuid) {
        return request(DEVICE_CHECK, false, params("uuid", uuid));
    }

    public Observable<JSONObject> snsLogin(SnsInfo info) {
        return request(SNS_LOGIN, true, params("snsId", info.snsId, "snsToken", info.snsToken));
    }

    public Observable<JSONObject> bindBySnsId(SnsInfo info, String uid) {
        Bundle params = params("snsId", info.snsId, "snsToken", info.snsToken, "uid", uid);
        // Only the token comes from the session here; the uid is the caller's.
        params.putString("token", SDKWrapper.getInstance().getAuthCode());
        return request(SNS_BIND, true, params);
    }

    public Observable<JSONObject> checkSnsInfo(SnsInfo info) {
        return request(SNS_CHECK, false, params("snsId", info.snsId));
    }

    /**
     * Reads the arguments as key, value pairs: params("phone", "123", "code", "9") runs with i at
     * 0 and then 2 and puts two entries; an odd count fails at keyValues[i + 1] with
     * ArrayIndexOutOfBoundsException.
     */
    private static Bundle params(String... keyValues) {
        Bundle params = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putString(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Adds to and returns the same Bundle; the uid and token are read when the request is built,
     * not when it is sent.
     */
    private static Bundle withSession(Bundle params) {
        params.putString("uid", SDKWrapper.getInstance().getUid());
        params.putString("token", SDKWrapper.getInstance().getAuthCode());
        return params;
    }

    private static Observable<JSONObject> request(String path, boolean post, Bundle params) {
        // ApiHelper takes the flag last, after the params.
        return ApiHelper.getInstance().request(path, params, post);
    }
}
