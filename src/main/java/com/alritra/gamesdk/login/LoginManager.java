package com.alritra.gamesdk.login;

import android.content.Context;

import com.alritra.gamesdk.android.SnsCallbackHook;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import rx.Observable;

/**
 * Finishes logins: a server login that succeeds keeps the session and tells the login listeners
 * (status 1, the server's login JSON); one that fails tells them its code: 2 a channel error, 5 a
 * cancel, 6 the network, 10002 the server's code 2, -1 anything else.
 */
public class LoginManager {
    private static final LoginManager INS = new LoginManager();

    public static LoginManager getInstance() {
        return INS;
    }

    /**
     * The code the game sees for a login status: 1 (logged in) is 0, 0 (not logged in) is -1, the
     * rest are their own.
     */
    public int getLoginCallbackCode(int statusCode) {
        // For example, 1 gives 0, 0 gives -1 and 6 stays 6.
        return statusCode == 1 ? 0 : statusCode == 0 ? -1 : statusCode;
    }

    public void loginFailed(int code) {
        loginFailed(code, null, null);
    }

    /**
     * While the game asks for a channel's identity (SnsCallbackHook), the failure ends that request
     * instead. The listeners get the message as {"msg"}.
     */
    public void loginFailed(int code, String msg, LoginEventData.Login login) {
        SnsCallbackHook hook = SDKCallBacks.getIns().getSnsCallbackHook();
        if (hook != null) {
            // The hook is cleared before it is called, so it hears at most one failure; later ones
            // go to the listeners.
            SDKCallBacks.getIns().setSnsCallbackHook(null);
            hook.call(code, null, msg);
            return;
        }
        // A null msg makes put drop the key, so the listeners then get "{}".
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
        } catch (JSONException ignore) {
        }
        SDKCallBacks.getIns().loginCallback(code, json.toString());
    }

    /**
     * The guest's login with the token its guest login gave; the guest's name is kept for the next
     * guest login on this device.
     */
    public void loginByToken(Context context, String token, LoginEventData.Login login, boolean hideLoading) {
        login(LoginNetMsgCenter.getInstance().loginByToken(token), login.sdkName, (code, msg) -> {
            if (code == 0) {
                // Code 0 comes only when login saw a loginInfo, so it is present here. The session
                // is already set by then.
                LocalDataManager.getIns().setLocalGuest(new LoginResult().parse(msg).loginInfo.userName);
            }
            toListeners(login).callback(code, msg);
        });
    }

    /**
     * A channel's login with the game token it saved: cb hears of it, and the channel tells the
     * listeners.
     */
    public void loginByToken(String token, SDKCallBack.Login cb, HashMap<String, String> extras, boolean hideLoading) {
        // extras must not be null. Its "sdk_login_channel_type" entry is the login type recorded.
        login(LoginNetMsgCenter.getInstance().loginByToken(token), extras.get("sdk_login_channel_type"), cb);
    }

    /**
     * Sends a login to the server. On success the session is kept and done hears 0 with the login
     * JSON; otherwise done hears the failure's code and message.
     */
    public void login(Observable<JSONObject> request, String loginType, SDKCallBack.Login done) {
        // No scheduler is set here, so the request decides the threads; request answers on the
        // main thread.
        request.subscribe(json -> {
            LoginResult result = new LoginResult().parse(json.toString());
            if (result.getCode() == 0 && result.loginInfo != null) {
                // The session is set before the publish and done run, so their code reads the new
                // uid and authCode.
                SDKWrapper.getInstance().setSession(result.loginInfo.uid, result.loginInfo.token);
                LightModeHelper.getInstance().setLogin(loginType, json.toString());
                EventBus.publish("LOGIN_SUCCESS_DATA", result.loginInfo);
                done.callback(0, json.toString());
            } else {
                // A server code 0 without loginInfo also lands here as -1.
                done.callback(result.getCode() == 2 ? 10002 : -1, result.getInfo());
            }
        }, e -> done.callback(SDKWrapper.getInstance().handledNetworkError(e) ? 6 : -1, e.getMessage()));
    }

    /**
     * The end of a login the game started: the login listeners hear of it.
     */
    public SDKCallBack.Login toListeners(LoginEventData.Login login) {
        return (code, msg) -> {
            if (code == 0) {
                // The listeners get status 1 for a login, whereas done got 0.
                SDKCallBacks.getIns().getLoginListener().callback(1, msg);
            } else {
                // This goes through loginFailed so that an active SnsCallbackHook takes the
                // failure first.
                loginFailed(code, msg, login);
            }
        };
    }
}
