package com.alritra.gamesdk.event.data;

import android.content.Context;

import com.alritra.gamesdk.api.SDKCallBack;

import java.util.HashMap;

/**
 * What a login, or a command to a third-party SDK, carries to the SDK that runs it.
 */
public class LoginEventData {

    /**
     * This is a plain holder with public fields and no checks. Each field stays null until the
     * sender sets it.
     */
    public static class Login {
        public Context context;
        /**
         * The login type the game asked for.
         */
        public String sdkName;
        public HashMap<String, String> extras;
        /**
         * A command's text (for SDKExtend.command).
         */
        public String thirdExtendInfo;
        /**
         * Where a command answers.
         */
        public SDKCallBack.Extend extend;
    }
}
