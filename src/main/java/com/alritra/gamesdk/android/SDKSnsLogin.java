package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;

import java.util.HashMap;

/**
 * The end of a channel sign-in (Google, Facebook): the channel identity logs in to the game
 * server, or, while the game asks for the identity only (SnsCallbackHook), goes to the game.
 */
public class SDKSnsLogin {
    private static final SDKSnsLogin INS = new SDKSnsLogin();

    public static SDKSnsLogin getIns() {
        return INS;
    }

    /**
     * snsUserId is the channel's user id with the channel's prefix; a null token is taken from
     * extras' "snsToken". cb and then the login listeners hear the server login's outcome.
     */
    public void snsLogin(String snsUserId, String token, Bundle extras, SDKCallBack.Sns cb, LoginEventData.Login login) {
        SnsInfo info = new SnsInfo();
        info.snsId = snsUserId;
        // extras must not be null, even when a token is given, because all its keys are copied
        // below.
        info.snsToken = token != null ? token : extras.getString("snsToken");
        info.extra = new HashMap<>();
        for (String key : extras.keySet()) {
            // Values are read as strings, so an extra of another type comes through as null.
            info.extra.put(key, extras.getString(key));
        }
        SnsCallbackHook hook = SDKCallBacks.getIns().getSnsCallbackHook();
        if (hook != null) {
            // Cleared before the call, so the hook serves one sign-in only and a login started
            // inside it runs normally.
            SDKCallBacks.getIns().setSnsCallbackHook(null);
            // Code 0 with the identity; neither cb nor the login listeners are called.
            hook.call(0, info, "");
            return;
        }
        LoginManager.getInstance().login(LoginNetMsgCenter.getInstance().snsLogin(info), login.sdkName, (code, msg) -> {
            // cb hears the outcome first, then the listeners the login call registered.
            cb.callback(code, msg);
            LoginManager.getInstance().toListeners(login).callback(code, msg);
        });
    }
}
