/*
 * Exposes one static entry point through which a game, either a Cocos JavaScript build or a Unity
 * build, reaches a single AggregateAPI instance created by a static initializer when the class
 * loads. Almost every method forwards its arguments unchanged to that instance. Methods that
 * report a result come in pairs: one takes the name of a JavaScript callback function and wraps it
 * in a CocosHelper.JsCallbackAdapter, and the other passes an IUnityCallBack straight through. The
 * host Application and its activities feed lifecycle events in through the on... methods.
 * onApplicationCreate should run first, because it records the application context and the engine
 * mode that getContext and the three-argument SendMessage later read.
 */
package com.PelnoVia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.PelnoVia.cocos.CocosHelper;
import com.PelnoVia.tool.ActResultRequest;
import com.PelnoVia.unity.UnityHelper;
import com.raldarel.aggregate.api.AggregateAPI;

import org.json.JSONObject;

/**
 * All members are static, so the class is used without instances, and its state lasts for the
 * whole process.
 */
public class Interface {

    private static final String TAG = "Interface";

    /**
     * Evaluated once when the class loads, so changing the tag's log level later, for example with
     * adb shell setprop, has no effect until the process restarts; log() reads only this cached
     * value.
     */
    public final static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    /**
     * Created in the static block rather than on first use, so it already exists before any
     * lifecycle call arrives; every forwarding method below dereferences it without a null check.
     */
    private static AggregateAPI aggregateAPI = null;

    static {
        aggregateAPI = AggregateAPI.Factory.create();
    }

    /**
     * Writes a debug line under the Interface tag only when DEBUG was true at class load;
     * otherwise the message is dropped without being formatted or stored.
     */
    public static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Answers from CocosHelper's stored mode, which checkForJs sets during onApplicationCreate;
     * what it returns before that call depends on CocosHelper's initial state.
     */
    public static boolean isForJs() {
        return CocosHelper.isForJs();
    }

    /**
     * Holds the Application passed to onApplicationCreate and stays null until then; because it
     * holds the application rather than an activity, it keeps no activity alive.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * The order matters here: the engine mode is checked first, and the context is stored before
     * the aggregate is told about creation, so getContext already returns the application while
     * the aggregate's onApplicationCreate runs.
     */
    public static void onApplicationCreate(Application app) {
        CocosHelper.checkForJs(app);
        context = app;
        aggregateAPI.onApplicationCreate(app);
    }

    /**
     * Meant for the application's attachBaseContext, which Android runs before onCreate, so the
     * aggregate hears about this before onApplicationCreate; the stored context is not set by this
     * call.
     */
    public static void onApplicationAttachBaseContext(Application app, Context base) {
        aggregateAPI.onApplicationAttachBaseContext(app, base);
    }

    /**
     * Convenience overload for activities without saved state; it forwards a null Bundle, just as
     * Android does on a fresh start.
     */
    public static void onActivityCreate(Activity act) {
        onActivityCreate(act, null);
    }

    public static void onActivityCreate(Activity act, Bundle bundle) {
        aggregateAPI.onActivityCreate(act, bundle);
    }

    /**
     * Like the other lifecycle forwards, this adds no logic; each one must be called from the
     * matching Activity callback so that the aggregate sees events in Android's order.
     */
    public static void onActivityStart(Activity act) {
        aggregateAPI.onActivityStart(act);
    }

    public static void onActivityRestart(Activity act) {
        aggregateAPI.onActivityRestart(act);
    }

    public static void onActivityResume(Activity act) {
        aggregateAPI.onActivityResume(act);
    }

    public static void onActivityPause(Activity act) {
        aggregateAPI.onActivityPause(act);
    }

    public static void onActivityStop(Activity act) {
        aggregateAPI.onActivityStop(act);
    }

    public static void onActivityDestroy(Activity act) {
        aggregateAPI.onActivityDestroy(act);
    }

    /**
     * Nothing here filters by request code, so every result reaches the aggregate, including
     * results for requests this class never started.
     */
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        aggregateAPI.onActivityResult(act, requestCode, resultCode, data);
    }

    public static void onActivityNewIntent(Activity act, Intent data) {
        aggregateAPI.onActivityNewIntent(act, data);
    }

    /**
     * permissions and grantResults are parallel arrays as Android delivers them; the same array
     * references are handed on without being checked.
     */
    public static void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        aggregateAPI.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The identifier string is forwarded untouched; this method makes no check for null or empty
     * input.
     */
    public static void InitWithUnity(final String uuid) {
        aggregateAPI.initWithUnity(uuid);
    }

    public static void InitRaldaRelSdk() {
        aggregateAPI.initRaldaRelSdk();
    }

    /**
     * The data string goes to the aggregate as-is; this class never parses it.
     */
    public static void SetSDKInfo(final String data) {
        aggregateAPI.setSDKInfo(data);
    }

    public static void CopyToClipboard(final String content) {
        aggregateAPI.copyToClipboard(content);
    }

    /**
     * Reading the clipboard answers through a callback, unlike CopyToClipboard, which takes no
     * callback. The adapter around the function name is accepted in the same parameter slot as an
     * IUnityCallBack, so both overloads can share one aggregate method.
     */
    public static void CopyFromClipboard(final String gameobject, final String jsCallbackFuName) {
        aggregateAPI.copyFromClipboard(gameobject, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    /**
     * A literal null as the second argument would not compile, because both the String overload
     * and the IUnityCallBack overload would match; cast it to choose one.
     */
    public static void CopyFromClipboard(final String gameobject, final IUnityCallBack callback) {
        aggregateAPI.copyFromClipboard(gameobject, callback);
    }

    /**
     * GetClientIdString and GetClientIdInt differ only in the aggregate method they reach; both
     * deliver their value through the callback, not a return value.
     */
    public static void GetClientIdString(final String gameobject, final String jsCallbackFuName) {
        aggregateAPI.getClientIdString(gameobject, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetClientIdString(final String gameobject, final IUnityCallBack callback) {
        aggregateAPI.getClientIdString(gameobject, callback);
    }

    public static void GetClientIdInt(final String gameobject, final String jsCallbackFuName) {
        aggregateAPI.getClientIdInt(gameobject, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetClientIdInt(final String gameobject, final IUnityCallBack callback) {
        aggregateAPI.getClientIdInt(gameobject, callback);
    }

    /**
     * The tracking calls take one data string, return nothing and take no callback, so the caller
     * gets no result from them.
     */
    public static void GAProfileTrack(final String data) {
        aggregateAPI.gaProfileTrack(data);
    }

    public static void SetUserId(final String uuid) {
        aggregateAPI.setUserId(uuid);
    }

    public static void SetGameId(String gameId) {
        aggregateAPI.setGameId(gameId);
    }

    public static void GATrack(final String data) {
        aggregateAPI.gaTrack(data);
    }

    public static void ShowCollectedUserInfo(final String json) {
        aggregateAPI.showCollectedUserInfo(json);
    }

    public static void ShowCollectedThirdInfo(final String json) {
        aggregateAPI.showCollectedThirdInfo(json);
    }

    public static void GetPhoneBindVerify(final String json, final String jsCallbackFuName) {
        aggregateAPI.getPhoneBindVerify(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetPhoneBindVerify(final String json, final IUnityCallBack callback) {
        aggregateAPI.getPhoneBindVerify(json, callback);
    }

    /**
     * Passes an empty string as the token, so this makes the same aggregate call as LoginByGuest
     * with that string in place of a caller-supplied token.
     */
    public static void LoginAsGuest(final String jsCallbackFuName) {
        aggregateAPI.loginByGuest("", new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void LoginAsGuest(final IUnityCallBack callback) {
        aggregateAPI.loginByGuest("", callback);
    }

    /**
     * The JSON string is passed through unparsed; this class neither reads nor validates its
     * fields.
     */
    public static void BindAndLoginWithPhone(final String json, final String jsCallbackFuName) {
        aggregateAPI.bindAndLoginWithPhone(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void BindAndLoginWithPhone(final String json, final IUnityCallBack callback) {
        aggregateAPI.bindAndLoginWithPhone(json, callback);
    }

    /**
     * Reaches the same aggregate method, bindAndLoginWithPhone, with the same arguments as
     * BindAndLoginWithPhone, so from this class's side the two behave identically.
     */
    public static void BindPhone(final String json, final String jsCallbackFuName) {
        aggregateAPI.bindAndLoginWithPhone(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void BindPhone(final String json, final IUnityCallBack callback) {
        aggregateAPI.bindAndLoginWithPhone(json, callback);
    }

    public static void GetPhoneLoginVerify(final String json, final String jsCallbackFuName) {
        aggregateAPI.getPhoneLoginVerify(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetPhoneLoginVerify(final String json, final IUnityCallBack callback) {
        aggregateAPI.getPhoneLoginVerify(json, callback);
    }

    public static void LoginWithPhone(final String json, final String jsCallbackFuName) {
        aggregateAPI.loginWithPhone(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void LoginWithPhone(final String json, final IUnityCallBack callback) {
        aggregateAPI.loginWithPhone(json, callback);
    }

    public static void LoginByPwd(final String json, final String jsCallbackFuName) {
        aggregateAPI.loginByPwd(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void LoginByPwd(final String json, final IUnityCallBack callback) {
        aggregateAPI.loginByPwd(json, callback);
    }

    /**
     * Takes a bare phone number string rather than JSON, unlike the neighbouring phone methods.
     */
    public static void CheckPhoneReg(final String phonenum, final String jsCallbackFuName) {
        aggregateAPI.checkPhoneReg(phonenum, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void CheckPhoneReg(final String phonenum, final IUnityCallBack callback) {
        aggregateAPI.checkPhoneReg(phonenum, callback);
    }

    public static void BindAccount(final String json, final String jsCallbackFuName) {
        aggregateAPI.bindAccount(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void BindAccount(final String json, final IUnityCallBack callback) {
        aggregateAPI.bindAccount(json, callback);
    }

    /**
     * The type string is forwarded unchanged; the aggregate decides which values it accepts.
     */
    public static void LoginBySns(final String type, final String jsCallbackFuName) {
        aggregateAPI.loginBySns(type, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void LoginBySns(final String type, final IUnityCallBack callback) {
        aggregateAPI.loginBySns(type, callback);
    }

    public static void GetSnsInfo(final String type, final String jsCallbackFuName) {
        aggregateAPI.getSnsInfo(type, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetSnsInfo(final String type, final IUnityCallBack callback) {
        aggregateAPI.getSnsInfo(type, callback);
    }

    public static void CheckIdentity(final String data, final String jsCallbackFuName) {
        aggregateAPI.checkIdentity(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void CheckIdentity(final String data, final IUnityCallBack callback) {
        aggregateAPI.checkIdentity(data, callback);
    }

    /**
     * UpdateServer returns nothing and takes no callback, whereas GetServer reports its answer
     * through one.
     */
    public static void UpdateServer(final String data) {
        aggregateAPI.updateServer(data);
    }

    public static void GetServer(final String data, final String jsCallbackFuName) {
        aggregateAPI.getServer(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetServer(final String data, final IUnityCallBack callback) {
        aggregateAPI.getServer(data, callback);
    }

    public static void GetCdnUrl(final String data, final IUnityCallBack callback) {
        aggregateAPI.getCdnUrl(data, callback);
    }

    public static void Survey(final String data, final String jsCallbackFuName) {
        aggregateAPI.survey(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void Survey(final String data, final IUnityCallBack callback) {
        aggregateAPI.survey(data, callback);
    }

    public static void SurveyUpdate(final String data, final String jsCallbackFuName) {
        aggregateAPI.surveyUpdate(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void SurveyUpdate(final String data, final IUnityCallBack callback) {
        aggregateAPI.surveyUpdate(data, callback);
    }

    public static void EasySurvey(final String data, final String jsCallbackFuName) {
        aggregateAPI.easySurvey(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void EasySurvey(final String data, final IUnityCallBack callback) {
        aggregateAPI.easySurvey(data, callback);
    }

    public static void GetSurveyInfo(final String data, final String jsCallbackFuName) {
        aggregateAPI.getSurveyInfo(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetSurveyInfo(final String data, final IUnityCallBack callback) {
        aggregateAPI.getSurveyInfo(data, callback);
    }

    public static void RefreshSurveyInfo(final String data) {
        aggregateAPI.refreshSurveyInfo(data);
    }

    public static void SurveyInit() {
        aggregateAPI.surveyInit();
    }

    /**
     * bAgree is a String, not a boolean, so the caller's text reaches the aggregate without
     * conversion.
     */
    public static void AgreePrivacy(final String bAgree) {
        aggregateAPI.agreePrivacy(bAgree);
    }

    public static void SurveyUserInfo(final String userInfo) {
        aggregateAPI.surveyUserInfo(userInfo);
    }

    /**
     * Both logout calls take only a JSON string and give the caller no callback or return value.
     */
    public static void LoginOut(final String json) {
        aggregateAPI.loginOut(json);
    }

    public static void LoginOutBind(final String json) {
        aggregateAPI.loginOutBind(json);
    }

    public static void ExitGame(String jsonData, String jsCallbackFuName) {
        aggregateAPI.exitGame(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void ExitGame(String jsonData, IUnityCallBack callback) {
        aggregateAPI.exitGame(jsonData, callback);
    }

    //获取支付类型
    public static void GetPayTypes(final String data, final String jsCallbackFuName) {
        // The list of payment types arrives later through the callback, not as a return value.
        aggregateAPI.getPayTypes(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetPayTypes(final String data, final IUnityCallBack callback) {
        aggregateAPI.getPayTypes(data, callback);
    }

    //支付
    public static void Pay(final String data, final String jsCallbackFuName) {
        // The payment outcome arrives only through the callback, and nothing here waits or
        // retries, so the IUnityCallBack, or the named JavaScript function, must still be usable
        // when the aggregate answers.
        aggregateAPI.pay(data, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void Pay(final String data, final IUnityCallBack callback) {
        aggregateAPI.pay(data, callback);
    }

    public static void GetLoginByToken(String tokenJson, String jsCallbackFuName) {
        aggregateAPI.getLoginByToken(tokenJson, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetLoginByToken(String tokenJson, IUnityCallBack callback) {
        aggregateAPI.getLoginByToken(tokenJson, callback);
    }

    public static void LoginByType(final String jsonData, final String jsCallbackFuName) {
        aggregateAPI.loginByType(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void LoginByType(final String jsonData, IUnityCallBack callback) {
        aggregateAPI.loginByType(jsonData, callback);
    }

    public static void LoginByGuest(String tokenJson, String jsCallbackFuName) {
        aggregateAPI.loginByGuest(tokenJson, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void LoginByGuest(String tokenJson, IUnityCallBack callback) {
        aggregateAPI.loginByGuest(tokenJson, callback);
    }

    public static void GetLoginData(String tokenJson, String jsCallbackFuName) {
        aggregateAPI.getLoginData(tokenJson, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetLoginData(String tokenJson, IUnityCallBack callback) {
        aggregateAPI.getLoginData(tokenJson, callback);
    }

    public static void GetLoginLastType(String tokenJson, String jsCallbackFuName) {
        aggregateAPI.getLoginLastType(tokenJson, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetLoginLastType(String tokenJson, IUnityCallBack callback) {
        aggregateAPI.getLoginLastType(tokenJson, callback);
    }

    public static void GetAFUid(String data, IUnityCallBack callback) {
        aggregateAPI.GetAFUid(data, callback);
    }

    public static void thirdExtend(final String json, final String jsCallbackFuName) {
        aggregateAPI.thirdExtend(json, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void thirdExtend(final String json, final IUnityCallBack callback) {
        aggregateAPI.thirdExtend(json, callback);
    }

    /**
     * The access token travels as its own argument, separate from the JSON payload, and both reach
     * the aggregate in that order.
     */
    public static void ThirdExtendWithCallback(String accessToken, String jsonData, String jsCallbackFuName) {
        aggregateAPI.thirdExtendWithCallback(accessToken, jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void ThirdExtendWithCallback(String accessToken, String jsonData, IUnityCallBack callback) {
        aggregateAPI.thirdExtendWithCallback(accessToken, jsonData, callback);
    }

    public static void UnityRegCallBack(String json) {
        aggregateAPI.unityRegCallBack(json);
    }

    /**
     * The four UnityRequestFunction variants send a JSON request and differ only in result: none,
     * int, String or boolean. Each typed result is returned synchronously from the aggregate on
     * the caller's thread.
     */
    public static void UnityRequestFunction(String jsonData) {
        aggregateAPI.unityRequestFunction(jsonData);
    }

    public static int UnityRequestFunctionInt(String jsonData) {
        return aggregateAPI.unityRequestFunctionInt(jsonData);
    }

    public static String UnityRequestFunctionString(String jsonData) {
        return aggregateAPI.unityRequestFunctionString(jsonData);
    }

    public static boolean UnityRequestFunctionBool(String jsonData) {
        return aggregateAPI.unityRequestFunctionBool(jsonData);
    }

    public static void SetYidunUIPrivacyURLString(String jsonData) {
        aggregateAPI.setYidunUIPrivacyURLString(jsonData);
    }

    /**
     * Picks the delivery route on each call from isForJs(). In JavaScript mode callbackObjectName
     * is not used, and only the method name and message go to CocosHelper.successForJs; otherwise
     * all three go to UnityHelper.sendMessage. For example, SendMessage("Sdk", "OnLogin", "{}")
     * hands "OnLogin" and "{}" to successForJs in a Cocos build, and "Sdk", "OnLogin", "{}" to
     * sendMessage otherwise.
     */
    public static void SendMessage(final String callbackObjectName,
                                   final String callbackMethodName, final String message) {
      if (isForJs()) {
          CocosHelper.successForJs(callbackMethodName, message);
      } else {
          UnityHelper.sendMessage(callbackObjectName, callbackMethodName, message);
      }
    }

    /**
     * Unlike the three-argument SendMessage, this method and the two-argument SendMessage below do
     * not branch on isForJs here; they leave delivery to the aggregate.
     */
    public static void SendMessageWithEvent(final String eventName, final String message) {
        aggregateAPI.sendMessageWithEvent(eventName, message);
    }

    public static void SendMessage(final String callbackMethodName, final String message) {
        aggregateAPI.sendMessage(callbackMethodName, message);
    }

    public static void InitAd(final String data, final String jsCallbackFuName) {

    }

    public static void LoadAd(final String gameobject, final String jsCallbackFuName) {

    }

    public static void ShowAd(final String gameobject, final String jsCallbackFuName) {

    }

    public static void ShowAd(final String gameobject, final IUnityCallBack callback) {

    }

    public static void OpenInspector(final String data) {
    }

    public static void SetAdFullScreenCallback(final String data, final String jsCallbackFuName) {
    }

    /**
     * Builds one text from the title, a newline and the stack text from GetCallStrack, then sends
     * it through the single-argument overload, so both forms end in the aggregate's sendError.
     * With title "Pay", the report begins with "Pay" on its own line, followed by the stack lines.
     */
    public static void SendError(String title, Exception e) {
        SendError(title + "\n" + GetCallStrack(e));
    }

    public static void SendError(final String error) {
        aggregateAPI.sendError(error);
    }

    /**
     * Returns the aggregate's answer directly; nothing is cached in this class.
     */
    public static boolean IsMultiDex() {
        return aggregateAPI.isMultiDex();
    }

    public static void SendLog(String message) {
        aggregateAPI.sendLog(message);
    }

    /**
     * The aggregate turns the exception into text; SendError(title, e) relies on this to build its
     * report.
     */
    public static String GetCallStrack(Exception e) {
        return aggregateAPI.getCallStrack(e);
    }

    /**
     * Registers the callback with the aggregate under the caller's int key; onActivityResult in
     * this class does not look at these keys itself.
     */
    public static void SetActivityCallBack(int key, ActResultRequest.Callback callback) {
        aggregateAPI.setActivityCallBack(key, callback);
    }

    /**
     * The only method here that takes a parsed JSONObject rather than a JSON string.
     */
    public static void Init(JSONObject config) {
        aggregateAPI.init(config);
    }

    /**
     * Each call enables remote push receiving with a fixed true; no method in this class passes
     * false.
     */
    public static void ReceiveRemoteNoteInfo(final String callStr) {
        aggregateAPI.setReceiveRemotePushEnable(true);
    }

    /**
     * The name string tells the aggregate which SDK to initialise, and the result comes back
     * through the callback.
     */
    public static void InitThirdSDK(String name, final String jsCallbackFuName) {
        aggregateAPI.initThirdSDK(name, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void InitThirdSDK(String name, final IUnityCallBack callback) {
        aggregateAPI.initThirdSDK(name, callback);
    }

    public static void CheckNotifyAuthorization(String jsonData, String jsCallbackFuName) {
        aggregateAPI.checkNotifyAuthorization(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void CheckNotifyAuthorization(String jsonData, IUnityCallBack callback) {
        aggregateAPI.checkNotifyAuthorization(jsonData, callback);
    }

    public static void JumpToSystemSetting(String jsonData, String jsCallbackFuName) {
        aggregateAPI.jumpToSystemSetting(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void JumpToSystemSetting(String jsonData, IUnityCallBack callback) {
        aggregateAPI.jumpToSystemSetting(jsonData, callback);
    }

    /**
     * The method name here is spelled Regist while the aggregate method is registerLocalNotice;
     * callers must use this class's spelling.
     */
    public static void RegistLocalNotice(String jsonData, String jsCallbackFuName) {
        aggregateAPI.registerLocalNotice(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void RegistLocalNotice(String jsonData, IUnityCallBack callback) {
        aggregateAPI.registerLocalNotice(jsonData, callback);
    }

    public static void RemoveOneLocalNotification(String jsonData) {
        aggregateAPI.removeOneLocalNotification(jsonData);
    }

    public static void RemoveAllLocalNotification(String jsonData) {
        aggregateAPI.removeAllLocalNotification();
    }

    public static void GetAppId(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getAppId(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetAppId(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getAppId(jsonData, callback);
    }

    /**
     * No copy of the game id is kept here: SetGameId only forwards a value, and GetGameId asks the
     * aggregate again through a callback.
     */
    public static void GetGameId(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getGameId(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetGameId(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getGameId(jsonData, callback);
    }

    public static void GetCloudId(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getCloudId(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetCloudId(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getCloudId(jsonData, callback);
    }

    public static void UpdateLanguage(String jsonData) {
        aggregateAPI.updateLanguage(jsonData);
    }

    public static void ShowAIHelp(String jsonData) {
        aggregateAPI.showAIHelp(jsonData);
    }

    public static void SetAIHelpUserInfo(String jsonData) {
        aggregateAPI.setAIHelpUserInfo(jsonData);
    }

    public static void ResetAIHelpUserInfo(String jsonData) {
        aggregateAPI.resetAIHelpUserInfo(jsonData);
    }

    public static void SetCommonProperties(String jsonData) {
        aggregateAPI.setCommonProperties(jsonData);
    }

    public static void GetPresetProperties(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getPresetProperties(new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetPresetProperties(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getPresetProperties(callback);
    }

    /**
     * The device getters deliver their values only through the callback and return nothing to the
     * caller.
     */
    public static void GetDeviceId(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getDeviceId(new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetDeviceId(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getDeviceId(callback);
    }

    public static void GetDeviceInfo(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getDeviceInfo(new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetDeviceInfo(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getDeviceInfo(callback);
    }

    public static void GetTDDistinctId(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getTDDistinctId(new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetTDDistinctId(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getTDDistinctId(callback);
    }

    /**
     * A setter that still reports through a callback, unlike most setters in this class, which
     * take none.
     */
    public static void SetTDDistinctId(String jsonData, String jsCallbackFuName) {
        aggregateAPI.setTDDistinctId(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void SetTDDistinctId(String jsonData, IUnityCallBack callback) {
        aggregateAPI.setTDDistinctId(jsonData, callback);
    }

    public static void CalibrateTime(String jsonData) {
        aggregateAPI.calibrateTime(jsonData);
    }

    /**
     * The token comes back through the callback rather than as a return value, so the caller has
     * to wait for that callback.
     */
    public static void GetFirebaseToken(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getFirebaseToken(new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetFirebaseToken(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getFirebaseToken(callback);
    }

    public static void GetInstallReferrer(String jsonData, String jsCallbackFuName) {
        aggregateAPI.getInstallReferrer(new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void GetInstallReferrer(String jsonData, IUnityCallBack callback) {
        aggregateAPI.getInstallReferrer(callback);
    }

    /**
     * Lowercase like thirdExtend, so callers that look methods up by name must match the exact
     * case.
     */
    public static void showToast(String jsonData) {
        aggregateAPI.showToast(jsonData);
    }

    public static void LogAFEvent(String jsonData, String jsCallbackFuName) {
        aggregateAPI.logAFEvent(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void TestCrash(String jsonData, IUnityCallBack callback) {
        aggregateAPI.testCrash(jsonData, callback);
    }

    public static void TestCrash(String jsonData, String jsCallbackFuName) {
        aggregateAPI.testCrash(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    /**
     * Both overloads reach the aggregate's nicaiEncode; this class does no encoding itself, and
     * any result comes back through the callback.
     */
    public static void NicaiEncode(String jsonData, IUnityCallBack callback) {
        aggregateAPI.nicaiEncode(jsonData, callback);
    }

    public static void NicaiEncode(String jsonData, String jsCallbackFuName) {
        aggregateAPI.nicaiEncode(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    /**
     * Both overloads pass the JSON string unchanged to openAppsStore; the JavaScript one wraps the
     * function name in an adapter, as elsewhere in this class.
     */
    public static void OpenAppsStore(String jsonData, String jsCallbackFuName) {
        aggregateAPI.openAppsStore(jsonData, new CocosHelper.JsCallbackAdapter(jsCallbackFuName));
    }

    public static void OpenAppsStore(String jsonData, IUnityCallBack callback) {
        aggregateAPI.openAppsStore(jsonData, callback);
    }
}
