/*
 * Lazily created holder for the game's callbacks: login listeners, pay, user action, Weixin and
 * the customer-service open callback. getLoginListener returns one shared wrapper that sorts login
 * status codes. Codes 0, 2, 5 and 6 go to LoginManager.loginFailed. Codes 1, 3 and 4 fan out
 * through loginCallback, which passes each registered listener the code mapped by
 * LoginManager.getLoginCallbackCode. On first creation, getIns subscribes to the two service-view
 * events, which store and later invoke serviceOpenCallback.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.android.SnsCallbackHook;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.gameutil.GameUtilCallBack;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SDKCallBacks {
    /**
     * Stays null until the first addLoginListener call, and loginCallback checks for that.
     */
    private Set<SDKCallBack.Login> loginListeners;
    private SDKCallBack.UserAction userAction;
    private SDKCallBack.Login wrapperListener;
    private SDKCallBack.Pay payCallback;
    private SnsCallbackHook snsCallbackHook;
    private SDKCallBack.Weixin weixin;
    /**
     * Set from each VIEW_SHOW_SERVICE event and called on VIEW_SHOW_SERVICE_BACK. It is never
     * cleared, so a repeated back event calls it again.
     */
    public SDKCallBack.UserInfo serviceOpenCallback;

    public SnsCallbackHook getSnsCallbackHook() {
        return snsCallbackHook;
    }

    public void setSnsCallbackHook(SnsCallbackHook snsCallbackHook) {
        this.snsCallbackHook = snsCallbackHook;
    }


    public SDKCallBack.Login getLoginListener() {
        // One wrapper is created and reused, so addLoginListener can recognise it by equality.
        if (wrapperListener == null)
        wrapperListener =new SDKCallBack.Login() {
            @Override
            public void callback(int statusCode, String result) {
                // Codes outside 0 to 6, for example 7, match no case and are dropped silently.
                switch (statusCode) {
                    // failure codes go to LoginManager
                    case 0:
                    case 2:
                    case 5:
                    case 6:
                        LoginManager.getInstance().loginFailed(statusCode);
                        break;
                    // the remaining handled codes are forwarded to the registered listeners
                    case 1:
                    case 3:
                    case 4:
                        loginCallback(statusCode, result);
                        break;
                }
            }
        };
        return wrapperListener;
    }

    public void loginCallback(int statusCode, String result) {
        if (loginListeners != null && loginListeners.size() > 0) {
            SDKLog.i("===loginListeners:====" + loginListeners.size() + loginListeners.toString());
            // Iterating over a copy lets a listener add listeners during its callback without a
            // ConcurrentModificationException on the set.
            List<SDKCallBack.Login> temp = new ArrayList<>(loginListeners.size());
            temp.addAll(loginListeners);
            for (SDKCallBack.Login listener : temp) {
                listener.callback(LoginManager.getInstance().getLoginCallbackCode(statusCode), result);
            }
        }else {
            SDKLog.i("loginListeners.size() == 0");
        }
    }

    private static SDKCallBacks _ins;

    /**
     * The null check is not synchronized. init runs once, right after the first instance is
     * created.
     */
    public static SDKCallBacks getIns(){
        if (_ins == null){
            _ins = new SDKCallBacks();
            _ins.init();
        }
        return _ins;
    }

    private void init(){
        EventBus.subscribe("VIEW_SHOW_SERVICE", new EventHandler() {
            @Override
            public void call(Object data) {
                // The event data must be a GameUtilModel.SERVICE; any other type throws
                // ClassCastException here.
                serviceOpenCallback = ((GameUtilModel.SERVICE)data).callback;
            }
        });

        EventBus.subscribe("VIEW_SHOW_SERVICE_BACK", new EventHandler() {
            @Override
            public void call(Object data) {
                if (serviceOpenCallback != null){
                    // The stored callback gets code 0 and an empty string. Before any
                    // VIEW_SHOW_SERVICE event it is null, and the event is ignored.
                    serviceOpenCallback.callback(0,"");
                }
            }
        });
        GameUtilCallBack.getIns();
    }

    public void setPayCallback(SDKCallBack.Pay pay) {
        // Null is rejected, so once a pay callback is set it cannot be cleared through this
        // setter.
        if(pay == null){
            throw new NullPointerException("pay call back null");
        }
        this.payCallback=pay;
    }

    public SDKCallBack.Pay getPayCallBack(){
        return payCallback;
    }


    public SDKCallBack.UserAction getUserAction() {
        return userAction;
    }

    public void setUserAction(SDKCallBack.UserAction userAction) {
        this.userAction = userAction;
    }

    public void setWeixin(SDKCallBack.Weixin weixin){
        this.weixin = weixin;
    }

    public void onWeixinCallback(int code){
        // Without a registered Weixin callback, the code is dropped.
        if (weixin != null){
            weixin.callback(code);
        }
    }

    public void addLoginListener(SDKCallBack.Login listener){
        if (loginListeners == null)
            loginListeners = new HashSet<>();

        // Null and duplicate listeners are skipped, and so is the wrapper itself. Otherwise the
        // wrapper would get its own fan-out and pass codes 1, 3 and 4 back into loginCallback. The
        // call to getLoginListener also creates the wrapper if it does not yet exist.
        if (listener != null && !loginListeners.contains(listener) && !listener.equals(getLoginListener())){
            loginListeners.add(listener);
        }
    }

}
