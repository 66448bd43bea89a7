package com.alritra.gamesdk.api;

/**
 * The SDK's answers. code 0 is success unless a type says otherwise.
 */
public interface SDKCallBack<T> {

    /**
     * code, data and msg are all set by the caller; no answer type here checks them.
     */
    void call(int code, T data, String msg);

    /**
     * Answer of a command to a third-party SDK.
     */
    interface Extend {
        void callback(int code, String msg);
    }

    interface Base1 {
        void callback(int code, String msg);
    }

    interface Exit {
        void callback(int code);
    }

    interface Pay {
        void callback(int code, String msg);
    }

    /**
     * A login's outcome; msg is the server's login JSON on success.
     */
    interface Login {
        void callback(int code, String msg);
    }

    /**
     * The outcome of the server login that follows a channel sign-in.
     */
    interface Sns {
        /**
         * This is the only answer here that returns a value to the code that reports the outcome.
         */
        int callback(int code, String msg);
    }

    /**
     * It declares no methods, so any class can implement it without adding one.
     */
    interface UserAction {
    }

    interface Weixin {
        void callback(int code);
    }

    interface UserInfo {
        void callback(int code, String msg);
    }
}
