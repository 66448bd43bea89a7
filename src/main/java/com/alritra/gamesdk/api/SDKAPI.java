package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKLogout;
import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LogoutSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The game SDK: the app's and the activity's lifecycle for the third-party SDKs, accounts on the
 * server, pay and commands. getIns() gives this build's API, the overseas one.
 */
public abstract class SDKAPI implements ISDKAPI {
    /**
     * Answers with the pay types the server offers a product; see charge.
     */
    public static final String CHARGE = "open/v4/pay/charge";
    /**
     * The commands (thirdExtend's "action") the SDKs of this build serve, and the ExtendSDKs name
     * of the SDK that serves each.
     */
    private static final Map<String, String> ACTION_SDKS = new HashMap<>();

    static {
        // Both list actions go to the same Google Play SDK. An action missing from this map fails
        // in thirdExtend, even if some SDK could serve it.
        ACTION_SDKS.put("ACTION_GET_SKU_DETAILS_LIST", "hwGooglePlay");
        ACTION_SDKS.put("ACTION_GET_SUBS_SKU_DETAILS_LIST", "hwGooglePlay");
    }

    /**
     * Declared after the static block, so ACTION_SDKS is filled before this instance is built.
     */
    private static final SDKAPI INS = new ForeignSDKAPI();

    /**
     * Set by init and onActivityCreate. newLogin and the dialogs use it, so one of those calls
     * must come first.
     */
    private Activity activity;

    public static SDKAPI getIns() {
        return INS;
    }

    public ExtendAPI getExtendAPI() {
        return ExtendAPIImpl.getIns();
    }

    public void onAttachBaseContext(Context base, Application application) {
        ThirdSDKManager.onAttachBaseContext(base, application);
    }

    public void onApplicationCreate(Application application) {
        // The context is set before the SDKs hear onApplicationCreate, so they can use SDKWrapper
        // there.
        SDKWrapper.getInstance().setContext(application);
        ThirdSDKManager.onApplicationCreate(application);
    }

    public void lightModeEnable() {
        // Call before the first login; logins made earlier are not kept.
        LightModeHelper.getInstance().enable();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ThirdSDKManager.onConfigurationChanged(newConfig);
    }

    public void init(Activity activity, int appId, String clientId, String serverUrl) {
        this.activity = activity;
        SDKWrapper.getInstance().init(appId, clientId, serverUrl);
    }

    public void onActivityCreate(Activity activity) {
        // Set before the SDKs hear it, so logins begun in their onActivityCreate carry this
        // activity.
        this.activity = activity;
        ThirdSDKManager.onActivityCreate(activity);
    }

    /**
     * No SDK of this build follows the activity's start, restart and stop, or its new intents.
     */
    public void onActivityStart(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResume(Activity activity) {
        // Resume, pause and results reach only the SDKs in LifeSDKs, not every loaded SDK.
        for (SDKLife sdk : LifeSDKs.get().getSDKs()) {
            sdk.onResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (SDKLife sdk : LifeSDKs.get().getSDKs()) {
            sdk.onPause(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One result object is shared by every SDK.
        GameEventData.ActivityResult result = new GameEventData.ActivityResult(requestCode, resultCode, data);
        for (SDKLife sdk : LifeSDKs.get().getSDKs()) {
            sdk.onActivityResult(result);
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (SDKDestroy sdk : DestroySDKs.get().getSDKs()) {
            sdk.onActivityDestroy(activity);
        }
    }

    /**
     * Code 0 when the server knows a guest account of this device.
     */
    public void checkDevice(SDKCallBack.Base1 cb) {
        // The device id is sent without hyphens: "ab-cd" goes as "abcd".
        answer(LoginNetMsgCenter.getInstance().checkDevice(CMacAddr2.getins().getUuid().replace("-", "")), base(cb));
    }

    /**
     * The channel registered for type logs in; cb and the other login listeners hear the outcome.
     * The login starts after the current main-thread work, which may be the SDK's start: a login
     * call counts as the user's consent, and the SDK starts on it.
     */
    public void loginByType(String type, SDKCallBack.Login cb) {
        // Registered before the post, so cb is already listening when the channel's login ends.
        SDKCallBacks.getIns().addLoginListener(cb);
        onMainThread(() -> {
            SDKLogin sdk = LoginSDKs.get().getSDK(type);
            if (sdk == null) {
                // This failure is answered to cb only; the other login listeners do not hear it.
                cb.callback(-1, "{\"msg\":\"no login channel " + type + "\"}");
            } else {
                sdk.login(newLogin(type));
            }
        });
    }

    public void loginByToken(String token, SDKCallBack.Login cb) {
        SDKCallBacks.getIns().addLoginListener(cb);
        // Posted to the main thread like loginByType. The password, code and sns logins start on
        // the caller's thread instead.
        onMainThread(() -> login(LoginNetMsgCenter.getInstance().loginByToken(token), "token"));
    }

    public void loginByPwd(String account, String pwd, SDKCallBack.Login cb) {
        SDKCallBacks.getIns().addLoginListener(cb);
        login(LoginNetMsgCenter.getInstance().loginByPwd(account, pwd), "account");
    }

    public void requestLoginVerifyCode(String phone, SDKCallBack<JSONObject> cb) {
        answer(LoginNetMsgCenter.getInstance().requestLoginVerifyCode(phone), cb);
    }

    public void loginByVerifyCode(String phone, String code, SDKCallBack.Login cb) {
        SDKCallBacks.getIns().addLoginListener(cb);
        login(LoginNetMsgCenter.getInstance().loginByVerifyCode(phone, code), "phone");
    }

    public void requestBindVerifyCode(String phone, String userId, SDKCallBack<JSONObject> cb) {
        answer(LoginNetMsgCenter.getInstance().requestBindVerifyCode(phone, userId), cb);
    }

    /**
     * Binds the phone to the logged-in user, who is then logged in again.
     */
    public void bindByVerifyCode(String phone, String code, SDKCallBack.Login cb) {
        SDKCallBacks.getIns().addLoginListener(cb);
        // The rebound user is logged in again under the "phone" login type.
        login(LoginNetMsgCenter.getInstance().bindByVerifyCode(phone, code), "phone");
    }

    public void checkUserIsBindMobile(String phone, SDKCallBack<JSONObject> cb) {
        answer(LoginNetMsgCenter.getInstance().checkUserIsBindMobile(phone), cb);
    }

    public void loginBySnsInfo(SnsInfo info, SDKCallBack.Login cb) {
        SDKCallBacks.getIns().addLoginListener(cb);
        login(LoginNetMsgCenter.getInstance().snsLogin(info), "sns");
    }

    /**
     * The identity the type's channel signs in with, with no game login.
     */
    public void getSnsInfo(String type, SDKCallBack<SnsInfo> cb) {
        SDKLogin sdk = LoginSDKs.get().getSDK(type);
        if (sdk == null) {
            cb.call(-1, null, "no login channel " + type);
            return;
        }
        // Set before the channel starts, so SDKSnsLogin.snsLogin finds it and hands the identity
        // to cb with no server login.
        SDKCallBacks.getIns().setSnsCallbackHook(cb::call);
        sdk.login(newLogin(type));
    }

    public void bindBySnsId(SnsInfo info, String uid, SDKCallBack.Base1 cb) {
        answer(LoginNetMsgCenter.getInstance().bindBySnsId(info, uid), base(cb));
    }

    /**
     * On success cb gets the server's answer, whose result.exist is "1" when an account has the
     * identity.
     */
    public void checkSnsInfo(SnsInfo info, SDKCallBack.Base1 cb) {
        answer(LoginNetMsgCenter.getInstance().checkSnsInfo(info), base(cb));
    }

    public void updateServer(String server) {
        SDKWrapper.getInstance().setServer(server);
    }

    /**
     * Ends the session; cleanSdk also ends each channel's own session.
     */
    public void logout(boolean cleanSdk) {
        endSession();
        if (cleanSdk) {
            for (SDKLogout sdk : LogoutSDKs.get().getSDKs()) {
                sdk.logout();
            }
        }
    }

    /**
     * Ends the session and that of the channel registered for type.
     */
    public void logout(String type) {
        endSession();
        SDKLogout sdk = LogoutSDKs.get().getSDK(type);
        if (sdk != null) {
            sdk.logout();
        }
    }

    /**
     * Closes the SDK registered under sdkName, if any; the game may then exit (code 0).
     */
    public void exit(String sdkName, SDKCallBack.Exit cb) {
        SDKDestroy sdk = DestroySDKs.get().getSDK(sdkName);
        if (sdk != null) {
            // Called with no arguments.
            sdk.exit();
        }
        // Always code 0, whether or not an SDK is registered under sdkName.
        cb.callback(0);
    }

    /**
     * On success cb gets the server's answer, whose result.store_payment lists the pay types of
     * the product.
     */
    public void charge(PayEventData.PayReq payReq, SDKCallBack.Base1 cb) {
        Bundle params = new Bundle();
        params.putString("prodId", payReq.prodId);
        params.putString("prodName", payReq.prodName);
        // The appId comes from SDKWrapper, not from payReq.
        params.putString("appId", SDKWrapper.getInstance().getAppId());
        answer(ApiHelper.getInstance().request(CHARGE, params, true), base(cb));
    }

    /**
     * The pay SDK registered for payType orders and pays; cb is the pay callback until the next
     * payment.
     */
    public void payNew(PayEventData.PayData payData, PayType payType, SDKCallBack.Pay cb) {
        // Set before anything can fail, so the -1 below and the order's answers reach this cb.
        SDKCallBacks.getIns().setPayCallback(cb);
        payData.payType = payType;
        // the product as the pay SDK looks it up
        payData.productInfo = new PayEventData.ProductInfo();
        payData.productInfo.prodId = payData.payReq.prodId;
        payData.productInfo.prodName = payData.payReq.prodName;
        // prodPrice is filled only when the request's extra holds one; otherwise it is null.
        payData.productInfo.prodPrice = payData.payReq.extra == null ? null : payData.payReq.extra.get("prodPrice");
        SDKPayImpl sdk = PaySDKs.get().getSDK(payType.paytype);
        if (sdk == null) {
            // This fails through the same cb that was just set as the pay callback.
            cb.callback(-1, "no pay channel " + payType.paytype);
        } else {
            sdk.order(payData);
        }
    }

    /**
     * Pays with the first pay type the server gives the product.
     */
    public void pay(String prodId, String prodName, String prodCount, SDKCallBack.Pay cb, String orderId) {
        PayEventData.PayData payData = new PayEventData.PayData();
        payData.payReq = new PayEventData.PayReq();
        payData.payReq.prodId = prodId;
        payData.payReq.prodName = prodName;
        payData.payReq.prodCount = prodCount;
        // The game's order id travels as appInfo, which SDKPayImpl.order sends to the server.
        payData.payReq.appInfo = orderId;
        charge(payData.payReq, (code, msg) -> {
            JSONArray payments = null;
            try {
                // Only a code-0 answer is parsed. For {"result":{"store_payment":[{…},{…}]}} the
                // first entry pays.
                payments = code == 0 ? new JSONObject(msg).getJSONObject("result").getJSONArray("store_payment") : null;
            } catch (JSONException e) {
                // msg is the lambda's parameter, so the JSON error replaces the server's answer in
                // the -1 below.
                msg = e.getMessage();
            }
            // An empty list, or a first entry that is not an object, fails the same way as a
            // failed charge.
            if (payments == null || payments.optJSONObject(0) == null) {
                cb.callback(-1, msg);
            } else {
                // The entry is mapped onto PayType by field name, so its paytype must match a
                // PaySDKs key.
                payNew(payData, Util.fromJson(payments.optJSONObject(0).toString(), PayType.class), cb);
            }
        });
    }

    /**
     * Hands the command to the SDK that serves its "action"; a command no SDK serves fails (-1).
     */
    public void thirdExtend(String json, SDKCallBack.Extend cb) {
        String action;
        try {
            // JSON without an action finds no SDK below and fails with -1.
            action = new JSONObject(json).optString("action");
        } catch (JSONException e) {
            cb.callback(-1, e.getMessage());
            return;
        }
        // containsKey comes first, so an unknown action cannot match an SDK registered under a
        // null name.
        SDKExtend sdk = ACTION_SDKS.containsKey(action) ? ExtendSDKs.get().getSDK(ACTION_SDKS.get(action)) : null;
        if (sdk == null) {
            cb.callback(-1, "no sdk serves " + action);
            return;
        }
        // A command has no login type. The whole JSON goes on as thirdExtendInfo, and cb answers
        // it.
        LoginEventData.Login command = newLogin(null);
        command.thirdExtendInfo = json;
        command.extend = cb;
        sdk.command(command);
    }

    /**
     * What the SDK collects about the user and the device.
     */
    public void showCollectedUserInfo() {
        // The device id is shown as stored, hyphens included, unlike the one checkDevice sends.
        show("Collected user information", "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nSystem: Android " + Build.VERSION.RELEASE
                + "\nDevice id: " + CMacAddr2.getins().getUuid()
                + "\nUser id: " + SDKWrapper.getInstance().getUid());
    }

    /**
     * The third-party SDKs this build loaded.
     */
    public void showCollectedThirdInfo() {
        HashMap<String, String> labels = new HashMap<>();
        AlriTraClientID.initSdkLabel(labels);
        StringBuilder text = new StringBuilder();
        for (String channel : ThirdSDKManager.getSDKs().keySet()) {
            // Only loaded SDKs that have a label are listed, in ThirdSDKManager's load order.
            if (labels.containsKey(channel)) {
                // Lines are joined with no leading newline; with no labelled SDK the text is
                // empty.
                text.append(text.length() > 0 ? "\n" : "").append(labels.get(channel));
            }
        }
        show("Third-party SDKs", text.toString());
    }

    private void show(String title, String message) {
        // Posted to the UI thread, so show can be called from any thread, but the activity must be
        // set.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    private void endSession() {
        SDKWrapper.getInstance().setSession(null, null);
        LightModeHelper.getInstance().clearLoginData();
    }

    private LoginEventData.Login newLogin(String type) {
        LoginEventData.Login login = new LoginEventData.Login();
        login.context = activity;
        login.sdkName = type;
        // An empty map, not null, for channels to fill.
        login.extras = new HashMap<>();
        return login;
    }

    private static void login(Observable<JSONObject> request, String loginType) {
        // Only the login listeners hear the answer; each caller added its cb to them first.
        LoginManager.getInstance().login(request, loginType, LoginManager.getInstance().toListeners(null));
    }

    /**
     * cb hears the server's code, its answer and its message; a request the network fails gives 6,
     * any other failure -1.
     */
    private static void answer(Observable<JSONObject> request, SDKCallBack<JSONObject> cb) {
        // An answer without a code counts as -1. A failure still passes an empty JSON object,
        // never null.
        request.subscribe(json -> cb.call(json.optInt("code", -1), json, json.optString("msg")),
                e -> cb.call(SDKWrapper.getInstance().handledNetworkError(e) ? 6 : -1, new JSONObject(), e.getMessage()));
    }

    /**
     * On success cb gets the answer's text, otherwise its message.
     */
    private static SDKCallBack<JSONObject> base(SDKCallBack.Base1 cb) {
        // Code 0 gives the whole answer as text; code 6 gives the exception's message.
        return (code, json, msg) -> cb.callback(code, code == 0 ? json.toString() : msg);
    }

    private static void onMainThread(Runnable runnable) {
        // A new Handler on the main looper: the runnable runs after the current main-thread
        // message, even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
