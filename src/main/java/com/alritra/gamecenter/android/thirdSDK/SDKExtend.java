package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

import java.util.HashMap;

/**
 * An SDK that takes commands: login.thirdExtendInfo names the command, login.extend answers it.
 */
public interface SDKExtend {

    /**
     * login.extend is the caller's callback. login.sdkName is null for commands coming from
     * SDKAPI.thirdExtend.
     */
    void command(LoginEventData.Login login);

    /**
     * An attribution SDK that takes parameters to send with its data.
     */
    interface SetThirdAttributionParam {
        void setAttributionParam(HashMap<String, String> params);
    }

    /**
     * An attribution SDK that reports the game's events.
     */
    interface ThirdAttributionEventReport {
        void onEventReport(String eventName, HashMap<String, String> data);
    }
}
