/*
 * Adapts the game-facing SDKWrapper interface onto the SDKAPI singleton, so calls from the game
 * side reach one underlying SDK. Lifecycle hooks are forwarded unchanged, and initSDK must run
 * first: it initialises SDKAPI and starts a device check whose result later changes how
 * "yidunlogin" logins are configured. Asynchronous SDK results come back through SDKCallBack
 * variants and are turned into IUnityCallBack onSuccess or onError strings, often re-wrapped as
 * small JSON objects with code and msg. Login calls share SingleLoginCallback instances keyed by a
 * tag string. Payment takes one of two routes depending on AggregateConstant.OVERSEA.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.SDKWrapper;
import com.raldarel.aggregate.api.utils.JSONHelper;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKWrapperImpl implements SDKWrapper {
    private static final String TAG = "SDKWrapperImpl";
    /**
     * Evaluated once when the class loads, so changing the log level for this tag later does not
     * switch the debug logging on or off.
     */
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    /**
     * Receives init results and error reports; every use is null-checked, so a null api only
     * suppresses those messages.
     */
    private final AggregateAPI aggregateAPI;
    /**
     * Written only by the checkDevice callback started in initSDK and read by loginByType. It
     * stays false until that asynchronous callback reports code 0.
     */
    private boolean hasGuestAccount = false;
    public SDKWrapperImpl(AggregateAPI api) {
        aggregateAPI = api;
    }

    @Override
    public void initSDK(Activity mainActivity, int appId, String clientId, String serverUrl) {
        if (DEBUG) {
            Log.d(TAG, "initSDK appId: " + appId + ", clientId: " + clientId + ", server: " + serverUrl);
        }
        // Must run before the extension call and device check below, since both go through the
        // same SDKAPI instance that this call initialises.
        SDKAPI.getIns().init(mainActivity, appId, clientId, serverUrl);
        // Extra init step taken only when isBaidu() finds its class on the classpath; its result
        // is pushed to the game as an "InitSDK_CB" message rather than returned.
        if (isBaidu()) {
            try {
                JSONObject requestObj = new JSONObject();
                // Request sent as {"action":"init"}. The callback answers with a JSON object
                // holding the returned code and msg, for example {"code":0,"msg":"ok"}.
                requestObj.put("action", "init");
                SDKAPI.getIns().thirdExtend(requestObj.toString(), new SDKCallBack.Extend() {
                    @Override
                    public void callback(int code, String msg) {
                        if (DEBUG) {
                            Log.d(TAG, "code:" + code + ", msg: " + msg);
                        }
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", code);
                            obj.put("msg", msg);
                            if (aggregateAPI != null) {
                                if (DEBUG) {
                                    Log.d(TAG, "CallBackFunctionName_InitSDKBack obj:" + obj.toString());
                                }
                                aggregateAPI.sendMessage("InitSDK_CB", obj.toString());
                            }
                        } catch (JSONException e) {
                            Log.e(TAG ,"thirdExtend callback err:", e);
                        }
                    }
                });
            } catch (JSONException e) {
                Log.e(TAG, "thirdExtend err:", e);
            }
        }

        // Runs asynchronously. Any nonzero errCode clears hasGuestAccount, so a failed check
        // counts the same as having no guest account.
        SDKAPI.getIns().checkDevice(new SDKCallBack.Base1(){
            @Override
            public void callback(int errCode, String errMsg) {
                Log.d("xoxo checkDevice", String.format("%d, %s", errCode, errMsg));
                if (errCode == 0) {
                    hasGuestAccount = true;
                }
                else {
                    hasGuestAccount = false;
                }
            }
        });
    }

    @Override
    public void setYidunUIPrivacyURLString(String url) {

    }

    @Override
    public void onApplicationCreate(Application app) {
        // Light mode is switched on right after the SDK sees the application, so LightModeHelper
        // lookups in getLoginData and getLoginLastType depend on this hook having run.
        SDKAPI.getIns().onApplicationCreate(app);
        SDKAPI.getIns().lightModeEnable();
    }

    @Override
    public void onApplicationAttachBaseContext(Application base, Context ctx) {
        // SDKAPI takes the context first and the application second, the reverse of this method's
        // parameter order.
        SDKAPI.getIns().onAttachBaseContext(ctx, base);
    }

    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        SDKAPI.getIns().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        Log.d(TAG, "xoxo SDKAPI.onActivityCreate");
        SDKAPI.getIns().onActivityCreate(activity);
    }

    /**
     * The saved state bundle is not passed on; both overloads make the same single-argument call.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "xoxo SDKAPI.onActivityCreate");
        SDKAPI.getIns().onActivityCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        SDKAPI.getIns().onActivityStart(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        SDKAPI.getIns().onActivityRestart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SDKAPI.getIns().onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SDKAPI.getIns().onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        SDKAPI.getIns().onActivityStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        SDKAPI.getIns().onActivityDestroy(activity);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the request code, result code and intent are forwarded; SDKAPI receives no activity
        // reference here.
        SDKAPI.getIns().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent data) {
        SDKAPI.getIns().onNewIntent(data);
    }

    @Override
    public void getPhoneBindVerify(String phone, String userId, final IUnityCallBack callBack) {
        // Asks the SDK to send a phone-binding verification code. On code 0 the JSON reply is
        // serialised and passed on; otherwise only the message text reaches onError.
        SDKAPI.getIns().requestBindVerifyCode(phone, userId, new SDKCallBack<JSONObject>() {
            @Override
            public void call(int code, JSONObject json, String msg) {
                if (DEBUG) {
                    Log.d(TAG, "getPhoneBindVerify code: " + code + ", json: " + json.toString() + ", msg: " + msg);
                }
                if (code == 0) {
                    if (callBack != null){
                        callBack.onSuccess(json.toString());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void bindAndLoginWithPhone(String phone, String vcode, IUnityCallBack callBack) {
        // Completes the bind started by getPhoneBindVerify. The result goes through the shared
        // "bindAndLoginWithPhone" login callback, so it follows that class's code handling.
        SDKAPI.getIns().bindByVerifyCode(phone, vcode, SingleLoginCallback.getInstance(callBack, "bindAndLoginWithPhone"));
    }

    @Override
    public void getPhoneLoginVerify(String phone, final IUnityCallBack callBack) {
        // Same reply handling as getPhoneBindVerify, but it requests a code for logging in instead
        // of binding.
        SDKAPI.getIns().requestLoginVerifyCode(phone, new SDKCallBack<JSONObject>() {
            @Override
            public void call(int code, JSONObject json, String msg) {
                if (DEBUG) {
                    Log.d(TAG, "getPhoneLoginVerify code: " + code + ", json: " + json.toString() + ", msg: " + msg);
                }
                if (code == 0) {
                    if (callBack != null){
                        callBack.onSuccess(json.toString());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void loginByToken(String token, IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "loginByToken");
        }
        SDKAPI.getIns().loginByToken(token, SingleLoginCallback.getInstance(callBack, "loginByToken"));
    }

    @Override
    public void loginByType(String type, IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "loginByType typeName: " + type);
        }
        // When checkDevice found no guest account, the "yidunlogin" flow is told to hide its guest
        // option before login starts. For other types, or once the check has set hasGuestAccount
        // to true, the login way is left unchanged.
        if (type.equals("yidunlogin") && !hasGuestAccount) {
            SDKAPI.getIns().getExtendAPI().configLoginWay("hide_guest");
        }
        SDKAPI.getIns().loginByType(type, SingleLoginCallback.getInstance(callBack, "loginByType"));
    }

    @Override
    public void loginByGuest(String account, IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "loginByGuest type: " + account);
        }
        // The account argument is not used; guest login is loginByType with "tyGuest", so it also
        // shares the "loginByType" callback instance.
        loginByType("tyGuest", callBack);
    }

    @Override
    public void loginWithPhone(String phone, String vcode, IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "loginWithPhone phone: " + phone + ", smsCode: " + vcode);
        }
        SDKAPI.getIns().loginByVerifyCode(phone, vcode, SingleLoginCallback.getInstance(callBack, "loginWithPhone"));
    }

    @Override
    public void loginByPwd(String account, String pwd, IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "loginByPwd account: " + account);
        }
        SDKAPI.getIns().loginByPwd(account, pwd, SingleLoginCallback.getInstance(callBack, "loginByPwd"));
    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void loginBySns(String snsinfo, IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "loginBySns snsInfo: " + snsinfo);
        }
        // The game passes the SNS data as a JSON string, which is turned back into an SnsInfo
        // object before the SDK login call.
        SnsInfo info=JSONHelper.fromJson(snsinfo,SnsInfo.class);
        SDKAPI.getIns().loginBySnsInfo(info, SingleLoginCallback.getInstance(callBack, "loginBySns"));
    }

    @Override
    public void getSnsInfo(String type, final IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "getSnsInfo typeName: " + type);
        }
        // Fetches SNS data for the given type without logging in. On success the SnsInfo is
        // serialised to JSON, which the game can later hand back to loginBySns.
        SDKAPI.getIns().getSnsInfo(type, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo snsInfo, String msg) {
                if (DEBUG) {
                    Log.d(TAG, "getSnsInfo SDKCallBack code: " + code + ", snsInfo: " + snsInfo + ", msg: " + msg);
                }
                if (code == 0) {
                    if (callBack != null){
                        callBack.onSuccess(JSONHelper.toJson(snsInfo));
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void getLoginData(IUnityCallBack callBack) {
        if (callBack != null) {
            // Read synchronously from the light-mode helper. A null or empty string is reported as
            // an error; when callBack is null the lookup is skipped entirely.
            String info = LightModeHelper.getInstance().getLoginData();
            if (DEBUG) {
                Log.d(TAG, "getLoginData info: " + info);
            }
            if (info == null || info.length() == 0) {
                callBack.onError("Not found Login Data.");
            } else {
                callBack.onSuccess(info);
            }
        }
    }

    @Override
    public void getLoginLastType(IUnityCallBack callBack) {
        if (callBack != null) {
            String info = LightModeHelper.getInstance().getLastLoginType();
            if (DEBUG) {
                Log.d(TAG, "getLoginLastType info: " + info);
            }
            if (info == null || info.length() == 0) {
                callBack.onError("Not found Login Last Type.");
            } else {
                callBack.onSuccess(info);
            }
        }
    }

    @Override
    public void checkPhoneReg(String phone, final IUnityCallBack callBack) {
        // Checks whether the phone number is bound to a user. It reports through the same code-0
        // success and error-message pattern as the verification-code requests.
        SDKAPI.getIns().checkUserIsBindMobile(phone, new SDKCallBack<JSONObject>() {
            @Override
            public void call(int code, JSONObject json, String msg) {
                if (DEBUG) {
                    Log.d(TAG, "checkPhoneReg code: " + code + ", json: " + json.toString() + ", msg: " + msg);
                }
                if (code == 0) {
                    if (callBack != null){
                        callBack.onSuccess(json.toString());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void bindAccount(String type, final String uid, final IUnityCallBack callBack) {
        Log.d("SDKWrapper", String.format("xoxo bindAccount %s uid=%s", type, uid));
        // Two-stage bind: first obtain SNS data for the type, then bind it to uid. A failure at
        // either stage ends in onError with that stage's message.
        SDKAPI.getIns().getSnsInfo(type, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, final SnsInfo snsInfo, String msg) {
                Log.d("SDKWrapper", String.format("xoxo bindAccount ret %d %s %s", code, snsInfo, msg));
                if (DEBUG) {
                    Log.d(TAG, "bindAccount code: " + code + ", snsInfo: " + snsInfo + ", msg: " + msg);
                }
                if (code == 0 && snsInfo != null) {
                    SDKAPI.getIns().bindBySnsId(snsInfo, uid, new SDKCallBack.Base1() {
                        @Override
                        public void callback(final int errCode, final String errMsg) {
                            if (DEBUG) {
                                Log.d(TAG, "bindBySnsId code: " + errCode + ", msg: " + errMsg);
                            }
                            if (errCode == 0) {
                                if (callBack != null) {
                                    // On success the SDK's message text, not a JSON wrapper, is
                                    // what reaches the game.
                                    callBack.onSuccess(errMsg);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(errMsg);
                                }
                            }
                        }
                    });
                } else {
                    SDKLog.i("BindAccount  getSnsInfo fail for " + msg);
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
        });
    }

    @Override
    public void checkIdentity(String type, final IUnityCallBack callBack) {
        if (DEBUG) {
            Log.d(TAG, "checkIdentity typeName: " + type);
        }
        // Fetches SNS data and then asks the SDK whether that identity exists. The game always
        // gets {"sns":...,"code":...} on success, where code 0 means it exists and -1 means it
        // does not.
        SDKAPI.getIns().getSnsInfo(type, new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, final SnsInfo snsInfo, String msg) {
                if (DEBUG) {
                    Log.d(TAG, "checkIdentity getSnsInfo code: " + code + ", snsInfo: " +
                            snsInfo + ", msg: " + msg);
                }
                if (code == 0 && snsInfo != null) {
                    SDKAPI.getIns().checkSnsInfo(snsInfo, new SDKCallBack.Base1() {
                        @Override
                        public void callback(final int errCode, final String errMsg) {
                            if (DEBUG) {
                                Log.d(TAG, "checkIdentity code: " + errCode + ", msg: " + errMsg);
                            }
                            if (errCode == 0) {
                                // Built before parsing so the SNS JSON is included even when the
                                // existence check yields -1. If parsing errMsg throws, obj is
                                // still delivered but may lack the code key.
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("sns", JSONHelper.toJson(snsInfo));
                                    if (TextUtils.isEmpty(errMsg)) {
                                        obj.put("code", -1);
                                    } else {
                                        // Example: errMsg {"result":{"exist":"1"}} gives code 0,
                                        // while {"result":{"exist":"0"}} or a reply without
                                        // "result" gives code -1.
                                        JSONObject json = new JSONObject(errMsg).optJSONObject("result");
                                        if (json != null && json.optString("exist").equals("1")) {
                                            obj.put("code", 0);
                                        } else {
                                            obj.put("code", -1);
                                        }
                                    }
                                } catch (JSONException e) {
                                    if (DEBUG) {
                                        Log.e(TAG, "checkSnsInfo fail for exception ", e);
                                    }
                                    e.printStackTrace();
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(obj.toString());
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(errMsg);
                                }
                            }
                        }
                    });
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "CheckIdentity getSnsInfo fail for " + msg);
                    }
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
                // Runs after both the success and failure branches, once per getSnsInfo reply, so
                // the SNS hook is cleared whatever the outcome.
                SDKCallBacks.getIns().setSnsCallbackHook(null);
            }
        });
    }

    @Override
    public void getServer(String msg, IUnityCallBack callBack) {
        // Fully qualified because the imported com.raldarel SDKWrapper interface has the same
        // simple name; this reads the server from the alritra SDK's own singleton. The msg
        // parameter is not used.
        String  server = com.alritra.gamesdk.api.SDKWrapper.getInstance().getServer();
        if (DEBUG) {
            Log.d(TAG, "getServer server " + server);
        }
        if (callBack != null) {
            callBack.onSuccess(server);
        }
    }

    @Override
    public void updateServer(String server) {
        SDKAPI.getIns().updateServer(server);
    }

    /**
     * Parses msg as JSON with prodId, prodName, prodCount, orderId and optional extra. A parse
     * failure is sent to aggregateAPI.sendError and the callback is never called.
     */
    @Override
    public void pay(String msg, final IUnityCallBack callBack) {
        try {
            final JSONObject json = new JSONObject(msg);
            // When OVERSEA is set, a charge query runs first. Its reply must be JSON with a
            // "result" object, which doPayNew reads "store_payment" from; otherwise the older
            // doPay path is used directly.
            if (AggregateConstant.OVERSEA) {
                getPayTypesWithCallBack(json, new SDKCallBack.Base1() {
                    @Override
                    public void callback(final int errcode, final String errorMsg) {
                        SDKLog.e("====> code= " + errcode + "  msg= " + errorMsg);
                        if (errcode == 0) {
                            try {
                                // Here the success payload arrives in the message argument. If it
                                // is not JSON or lacks "result", the raw text is reported through
                                // onError.
                                JSONObject obj = new JSONObject(errorMsg);
                                JSONObject result = obj.getJSONObject("result");
                                doPayNew(json, result, callBack);
                            } catch (JSONException e1) {
                                if (callBack != null) {
                                    callBack.onError(errorMsg);
                                }
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(errorMsg);
                            }
                        }

                    }
                });
            } else {
                doPay(json, callBack);
            }
        } catch (JSONException e) {
            if (aggregateAPI != null) {
                aggregateAPI.sendError("Pay Function Error  msg  -> " + msg + "<- error: " + e.toString(), e);
            }
        }
    }

    @Override
    public void thirdExtend(String strParam , final IUnityCallBack callFunction) {
        try {
            // Parsing and re-serialising rejects malformed input before it reaches the SDK; such
            // input ends in sendError instead of a callback.
            final JSONObject json = new JSONObject(strParam);
            SDKAPI.getIns().thirdExtend(json.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("msg", msg);
                        // Every SDK reply, including a nonzero code, is delivered through
                        // onSuccess as {"code":...,"msg":...}, so the game must check code itself.
                        callFunction.onSuccess(jsonObject.toString());
                    } catch (JSONException e) {
                        if (aggregateAPI != null) {
                            aggregateAPI.sendError("thirdExtend Function Error  msg  -> " + code + "<- error: " + e.toString(), e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (aggregateAPI != null) {
                aggregateAPI.sendError("thirdExtend Function Error content -> " + strParam + "<- error: " + e.toString(), e);
            }
        }
    }

    @Override
    public void thirdExtendWithCallback(String strParam1, String strParam2, IUnityCallBack back) {

    }

    @Override
    public void getPayTypes(String msg, final IUnityCallBack callBack) {
        try {
            JSONObject json = new JSONObject(msg);
            // Same charge query that pay uses on the OVERSEA path. Here the raw reply text goes
            // straight to the game instead of being used to start a payment.
            getPayTypesWithCallBack(json, new SDKCallBack.Base1() {
                @Override
                public void callback(int code, String msg) {
                    if (code == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(msg);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(msg);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            if (aggregateAPI != null) {
                aggregateAPI.sendError("GetPayTypes Function Error  msg  -> " + msg + "<- error: " + e.toString(), e);
            }
        }
    }

    /**
     * Only prodId and prodName are copied into the request; optString turns missing keys into
     * empty strings rather than nulls.
     */
    private void getPayTypesWithCallBack(JSONObject json, SDKCallBack.Base1 callBack) {
        final PayEventData.PayReq payReq = new PayEventData.PayReq();
        payReq.prodId = json.optString("prodId");
        payReq.prodName = json.optString("prodName");
        SDKAPI.getIns().charge(payReq, callBack);
    }

    @Override
    public void exitGame(String msg, final IUnityCallBack callBack) {
        if (msg != null) {
            Log.w("SDKWrapper", "sdkExit " + msg);
        }
        // The SDK's exit code is wrapped as {"code":n} and always sent through onSuccess. msg is
        // forwarded to the SDK as given, including null.
        SDKAPI.getIns().exit(msg, new SDKCallBack.Exit() {
            @Override
            public void callback(int code) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", code);
                    if (callBack != null) {
                        callBack.onSuccess(obj.toString());
                    }
                } catch (JSONException e) {
                    if (aggregateAPI != null) {
                        aggregateAPI.sendError("ExitGame Function Error  msg  -> " + code + "<- error: " + e.toString(), e);
                    }
                }
            }
        });
    }

    @Override
    public void logout(String sdkName, boolean cleanSdk) {
        // Only cleanSdk is forwarded; the SDK name is not passed on.
        SDKAPI.getIns().logout(cleanSdk);
    }

    @Override
    public void logoutBind(String params) {
        // Uses the String overload of SDKAPI.logout, separate from the boolean one called by
        // logout above.
        SDKAPI.getIns().logout(params);
    }

    @Override
    public void log(String msg) {
        SDKLog.e(msg);
    }

    @Override
    public void showCollectedUserInfo() {
        SDKAPI.getIns().showCollectedUserInfo();
    }

    @Override
    public void showCollectedThirdInfo() {
        SDKAPI.getIns().showCollectedThirdInfo();
    }

    @Override
    public void nicaiEncode(String encodeStr, IUnityCallBack callBack) {
        // Runs synchronously: the value returned by desEncodeString is delivered at once through
        // onSuccess.
        callBack.onSuccess(AlriTraUtil.desEncodeString(encodeStr));
    }

    @Override
    public void getAFUID(String param, final IUnityCallBack callBack) {
        Log.d("xoxo ", "SDKWrapperImpl getAFUID");
        SDKCallBack.Extend callback = new SDKCallBack.Extend() {
            @Override
            public void callback(int ret, String msg) {
                Log.d("xoxo", String.format("AFUID:%s", msg));
                if (ret == 0) {
                    callBack.onSuccess(msg);
                } else {
                    callBack.onError(msg);
                }
            }
        };
        // The device id arrives asynchronously; a zero ret passes the id text to onSuccess, and
        // any other ret passes msg to onError.
        SDKAPI.getIns().getAppsFlyerDeviceId(callback);
    }

    /**
     * Flattens one level of a JSON object into string pairs using optString. For example
     * {"a":1,"b":"x"} becomes a=1, b=x, and a nested object becomes its JSON text.
     */
    private static HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> extra = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            extra.put(key, json.optString(key));
        }
        return extra;
    }

    /**
     * Builds the payment request from the game's order JSON and the first store_payment entry of
     * the charge reply, then starts payNew. The result is reported as onSuccess or onError with
     * the SDK's message.
     */
    private final void doPayNew(JSONObject json, JSONObject result, final IUnityCallBack callBack) {

        final String prodId = json.optString("prodId");
        final String prodName = json.optString("prodName");
        final String prodCount = json.optString("prodCount");
        final String orderId = json.optString("orderId");


        JSONArray storePayment = result.optJSONArray("store_payment");
        JSONObject payType = storePayment != null ? storePayment.optJSONObject(0) : null;

        // Reached when the array is missing or empty, or its first element is not a JSON object.
        if (payType == null) {
            if (callBack != null) {
                callBack.onError("can not find payType!");
            }
            return;
        }

        // The first store_payment entry is converted into the SDK's PayType model and passed to
        // payNew next to the order data.
        PayType type = Util.fromJson(payType.toString(), PayType.class);

        final PayEventData.PayData payData = new PayEventData.PayData();
        PayEventData.PayReq payReq = new PayEventData.PayReq();
        payReq.prodId = prodId;
        payReq.prodName = prodName;
        payReq.prodCount = prodCount;
        // The order id is carried in appInfo.
        payReq.appInfo = orderId;
        payData.payReq = payReq;
        // Setting gameId after payReq was attached to payData still takes effect, because payData
        // holds the same object.
        payReq.gameId = "-1";

        JSONObject extra_json = json.optJSONObject("extra");


        // Without an "extra" object the request's extra field is not set here at all, rather than
        // being set to an empty map.
        if (extra_json != null) {
            payReq.extra = jsonToMap(extra_json);
        }

        SDKAPI.getIns().payNew(payData, type, new SDKCallBack.Pay() {
            @Override
            public void callback(int errorCode, String message) {
                SDKLog.e("支付结果 code = " + errorCode + " \n msg = " + message);

                if (errorCode == 0) {
                    if (callBack != null) {
                        callBack.onSuccess(message);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(message);
                    }
                }


            }
        });
    }

    /**
     * Path used when OVERSEA is false: the product fields and the order id go straight to
     * SDKAPI.pay. Missing keys become empty strings through optString.
     */
    private final void doPay(final JSONObject json, final IUnityCallBack callBack) {
        final String prodId = json.optString("prodId");
        final String prodName = json.optString("prodName");
        final String prodCount = json.optString("prodCount");
        final String orderId = json.optString("orderId");
        Log.d("xoxo pay", String.format("doPay orderId=%s prodName=%s orderId=%s prodCount=%s", orderId, prodName, orderId, prodCount));
        try {
            // An exception thrown while starting the payment is only printed, so in that case the
            // callback is never invoked.
            SDKAPI.getIns().pay(prodId, prodName, prodCount, new SDKCallBack.Pay() {
                @Override
                public void callback(int errorCode, String message) {
                    SDKLog.e("支付结果 code = " + errorCode + " \n msg = " + message);

                    if (errorCode == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(message);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(message);
                        }
                    }


                }
            }, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One instance per tag string, stored in a static map and reused. It turns SDK login results
     * into IUnityCallBack calls: code 0 passes the message unchanged, and any other code passes a
     * JSON error that includes the code.
     */
    static class SingleLoginCallback implements SDKCallBack.Login {
        private static HashMap<String, SingleLoginCallback> dictInstance = new HashMap<>();

        private IUnityCallBack callBack = null;
        private String tag = "";
        private boolean custom = false;

        private SingleLoginCallback() {
        }

        /**
         * Each call replaces the stored callback, so if an earlier login with the same tag has not
         * finished, its result goes to the callback given most recently.
         */
        public static SingleLoginCallback getInstance(final IUnityCallBack in_callback, final String tag) {
            SingleLoginCallback instance = dictInstance.get(tag);
            if (instance == null) {
                instance = new SingleLoginCallback();
                dictInstance.put(tag, instance);
            }
            instance.callBack = in_callback;
            instance.tag = tag;
            return instance;
        }

        @Override
        public void callback(int code, String msg) {
            if (DEBUG) {
                Log.d(TAG, tag + " custom : " + custom);
            }
            if (DEBUG) {
                Log.d(TAG, tag + " code: " + code + ", msg: " + msg);
            }
            if (code == 0) {
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            } else if (code == 4) {
                try {
                    JSONObject json = wrapJSONObject(msg);
                    json.put("code", code);
                    if (callBack != null) {
                        callBack.onError(json.toString());
                    }
                } catch (JSONException e) {
                    // Reached only if adding the code to the object fails; the raw message is then
                    // passed on instead.
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            } else {
                try {
                    JSONObject json = wrapJSONObject(msg);
                    json.put("code", code);
                    if (callBack != null) {
                        callBack.onError(json.toString());
                    }
                } catch (JSONException e) {
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }
            }
        }

        /**
         * Returns an empty object for null, empty or unparsable text, so callers can always add a
         * code. The original text is dropped when it is not JSON.
         */
        private JSONObject wrapJSONObject(String msg) {
            try {
                if (msg == null || msg.isEmpty()) {
                    return new JSONObject();
                }
                return new JSONObject(msg);
            } catch (JSONException ignore) {
            }
            return new JSONObject();
        }
    }

    /**
     * Detects whether the class named below can be loaded. Any exception from the lookup, such as
     * the class being absent, yields false.
     */
    private static boolean isBaidu() {
        try {
            Class.forName("com.baidu.gamesdk.BDGameSDK");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
