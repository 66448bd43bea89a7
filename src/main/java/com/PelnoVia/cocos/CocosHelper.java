package com.PelnoVia.cocos;

import android.app.Application;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;

import org.json.JSONObject;

/**
 * Bridge to the Cocos JS engine. A build is a JS build when the engine's JS bridge class is
 * present; the bridge is reached by name, so this class also loads in a Unity build.
 */
public class CocosHelper {
    private static final String TAG = "CocosHelper";
    private static final String JS_BRIDGE = "org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge";

    /**
     * Stays false until checkForJs has run, so isForJs reads false before then.
     */
    private static boolean forJs = false;

    public static boolean isForJs() {
        return forJs;
    }

    public static void checkForJs(Application app) {
        try {
            // With initialize set to false, only the class's presence is checked; the engine
            // class's static setup does not run here.
            Class.forName(JS_BRIDGE, false, app.getClassLoader());
            forJs = true;
        } catch (ClassNotFoundException e) {
            forJs = false;
        }
    }

    public static void successForJs(String jsFunctionName, String message) {
        callJs(jsFunctionName, true, message);
    }

    /**
     * Runs jsFunctionName(success, message) in the JS engine. The message is quoted as a JSON
     * string, so any text reaches the function unchanged.
     */
    private static void callJs(String jsFunctionName, boolean success, String message) {
        // For "onPay", true and the text a"b this builds onPay(true,"a\"b"), so quotes in the
        // message cannot end the string early.
        String js = jsFunctionName + "(" + success + "," + JSONObject.quote(message) + ")";
        try {
            // The bridge is reached by name, so this compiles without the engine. A failure is
            // only logged, and the JS function then never hears the answer.
            Class.forName(JS_BRIDGE).getMethod("evalString", String.class).invoke(null, js);
        } catch (Exception e) {
            Log.e(TAG, "callJs failed: " + js, e);
        }
    }

    /**
     * Hands a bridge call's answer to the named JS function.
     */
    public static class JsCallbackAdapter implements IUnityCallBack {
        private final String jsFunctionName;

        public JsCallbackAdapter(String jsFunctionName) {
            this.jsFunctionName = jsFunctionName;
        }

        @Override
        public void onSuccess(String msg) {
            successForJs(jsFunctionName, msg);
        }

        @Override
        public void onError(String msg) {
            callJs(jsFunctionName, false, msg);
        }
    }
}
