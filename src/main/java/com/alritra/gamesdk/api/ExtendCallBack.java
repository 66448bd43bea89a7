package com.alritra.gamesdk.api;

/**
 * Answer of an ExtendAPI call: code 0 with a result, or -1 with an error message.
 */
public interface ExtendCallBack<T> {

    /**
     * T is String for every ExtendAPI call.
     */
    void onResult(int code, T result, String errorMsg);
}
