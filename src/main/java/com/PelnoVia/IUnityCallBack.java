package com.PelnoVia;

/**
 * Answer of one bridge call. Unity hands in its own proxy of this interface; Cocos builds get a
 * CocosHelper.JsCallbackAdapter that forwards to a JS function.
 */
public interface IUnityCallBack {

    /**
     * msg goes on as it is; for a Cocos build the JS function gets it as a quoted string.
     */
    void onSuccess(String msg);

    /**
     * In a Cocos build the JS function gets false as its first argument here.
     */
    void onError(String msg);
}
