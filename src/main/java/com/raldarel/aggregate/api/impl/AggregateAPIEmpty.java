/*
 * Stands in for AggregateAPI when no real implementation is present. Most methods that take an
 * IUnityCallBack answer through callNotImplementation, which reports an error to a non-null
 * callback. The remaining methods, and each lifecycle hook, do nothing. Methods that return a
 * value give fixed defaults of false, 0 or null.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.tool.ActResultRequest;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.TaskExecutor;

import org.json.JSONObject;

/**
*
* 空实现
*/
public class AggregateAPIEmpty implements AggregateAPI {

    ///////////////////////////////////////通用////////////////////////////

    @Override
    public boolean isMultiDex() {
        // Always false, so callers that branch on multidex support take the non-multidex branch.
        return false;
    }

    @Override
    public void init(JSONObject jsonObject) {

    }

    /**
     * testCrash does nothing: no exception is thrown and its callback is never called.
     */
    @Override
    public void testCrash(String exceptionType, IUnityCallBack callBack) {

    }

    /**
     * sendLog, the sendMessage overloads, sendError, showToast and sendMessageWithEvent are all
     * no-ops, so nothing reaches Unity or the screen.
     */
    @Override
    public void sendLog(String log) {

    }

    @Override
    public void sendMessage(String msg) {

    }

    @Override
    public void sendMessage(JSONObject message) {

    }

    @Override
    public void sendError(String msg, Exception e) {

    }

    @Override
    public void sendError(String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void sendMessage(String callbackName, String msg) {

    }

    @Override
    public void sendMessageWithEvent(String eventName, String parms) {

    }

    @Override
    public void setCommonProperties(String properties) {

    }

    /**
     * initRaldaRelSdk and setGameId record nothing, and a later getGameId still answers with the
     * error.
     */
    @Override
    public void initRaldaRelSdk() {

    }

    @Override
    public void setGameId(String gameId) {

    }

    @Override
    public String getCallStrack(Exception e) {
        // Returns null instead of stack text, so callers that concatenate or parse the result must
        // handle null.
        return null;
    }

    /**
     * setSDKInfo keeps no state; this class has no fields at all.
     */
    @Override
    public void setSDKInfo(String value) {

    }

    @Override
    public void getClientIdString(String param, IUnityCallBack callBack) {
        // Fails the callback at once rather than leaving the caller waiting.
        callNotImplementation(callBack);
    }

    @Override
    public void getClientIdInt(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }


    /**
     * Unlike the account calls below, this ignores its callback, so a caller waiting on it never
     * hears back.
     */
    @Override
    public void logAFEvent(String jsonStr, IUnityCallBack call) {

    }
    @Override
    public void copyToClipboard(String content) {

    }
    /**
     * getCdnUrl also drops its callback without calling it.
     */
    @Override
    public void getCdnUrl(String param,IUnityCallBack callBack) {

    }
    ////////////////////////////账号相关的/////////////////////////

    @Override
    public void getPhoneBindVerify(String param, IUnityCallBack callBack) {
        // Each method from here through getLoginLastType that takes a callback reports the error
        // through it. Those without one, such as updateServer, loginOut, loginOutBind and
        // setUserId, simply return.
        callNotImplementation(callBack);
    }

    @Override
    public void bindAndLoginWithPhone(String json, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getPhoneLoginVerify(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void loginWithPhone(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void checkPhoneReg(String phone, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void bindAccount(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }


    @Override
    public void loginBySns(String loginInfo, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getSnsInfo(String value, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void checkIdentity(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getServer(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void updateServer(String s) {

    }

    @Override
    public void survey(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void surveyUpdate(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void easySurvey(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getSurveyInfo(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void copyFromClipboard(String tag,IUnityCallBack callback) {
        callNotImplementation(callback);
    }

    @Override
    public void exitGame(String data, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getPayTypes(String data, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void pay(String jsonObject, IUnityCallBack callback) {
        // A payment request fails at once with the fixed error text, and nothing is sent anywhere.
        callNotImplementation(callback);
    }

    ////////////////////////////////////// 登录 ////////////////////////

    @Override
    public void getLoginByToken(String token, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }



    @Override
    public void loginByType(String s, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void loginByGuest(String jsonStr, IUnityCallBack call) {
        callNotImplementation(call);
    }

    @Override
    public void loginByPwd(String loginJson, IUnityCallBack call) {
        callNotImplementation(call);
    }

    @Override
    public void loginOut(String s) {

    }

    @Override
    public void loginOutBind(String s) {

    }

    ////////////////////////////////////// 更新信息 //////////////////////



    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void thirdExtend(String s, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * callbackId is ignored; only callBack receives the error.
     */
    @Override
    public void thirdExtendWithCallback(String s, String callbackId, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getLoginData(String param, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }


    @Override
    public void getLoginLastType(String params, IUnityCallBack call) {
        callNotImplementation(call);
    }
    @Override
    public void calibrateTime(String param) {

    }

    /**
     * The ActResultRequest callback is neither stored nor called, so no activity result is ever
     * delivered to it.
     */
    @Override
    public void setActivityCallBack(int callBackId, ActResultRequest.Callback callback) {

    }

    ////////////////////////////////////// 第三方 //////////////////////


    @Override
    public void GetAFUid(String param, IUnityCallBack iUnityCallBack) {

    }

    /**
     * GetAFUid above and getPresetProperties here both drop their callbacks without calling them.
     */
    @Override
    public void getPresetProperties(IUnityCallBack iUnityCallBack) {

    }

    /**
     * unityRegCallBack keeps nothing, so no Unity callback target is registered here.
     */
    @Override
    public void unityRegCallBack(String data) {

    }

    ///////////////////////启动框架///////////////////
    @Override
    public void onApplicationCreate(Application application) {

    }

    /**
     * This hook, onApplicationCreate above it and each activity hook down to onActivityResult do
     * nothing, so forwarding lifecycle events here has no effect.
     */
    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String unityRequestFunctionString(String param) {
        // The unityRequestFunction variants return null, false and 0, so a Unity caller gets these
        // defaults rather than an error.
        return null;
    }

    @Override
    public boolean unityRequestFunctionBool(String param) {
        return false;
    }

    @Override
    public void unityRequestFunction(String param) {
    }

    @Override
    public int unityRequestFunctionInt(String param) {
        return 0;
    }

    /**
     * Neither openAppsStore nor getDeviceInfo below calls its callback, while getDeviceId between
     * them does report the error.
     */
    @Override
    public void openAppsStore(String param, IUnityCallBack callBack) {
    }

    @Override
    public void removeAllLocalNotification() {
    }

    @Override
    public void getDeviceId(IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getDeviceInfo(IUnityCallBack callBack) {
    }

    @Override
    public void getFirebaseToken(IUnityCallBack callBack) {
        // getFirebaseToken reports the error rather than answering with an empty token.
        callNotImplementation(callBack);
    }

    @Override
    public void getTDDistinctId(IUnityCallBack callBack) {
        // The TD id getter and setter both fail their callbacks, and setTDDistinctId keeps no
        // value.
        callNotImplementation(callBack);
    }

    @Override
    public void setTDDistinctId(String tdDistinctId, IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    @Override
    public void getInstallReferrer(IUnityCallBack callBack) {
        callNotImplementation(callBack);
    }

    /**
     * setReceiveRemotePushEnable has no effect; the flag is not stored.
     */
    @Override
    public void setReceiveRemotePushEnable(boolean isEnable) {
    }

    /**
     * The AIHelp calls here (setAIHelpUserInfo, resetAIHelpUserInfo, updateLanguage and
     * showAIHelp) do nothing and touch no AIHelpWrapper.
     */
    @Override
    public void setAIHelpUserInfo(String userInfo) {

    }

    @Override
    public void initWithUnity(String data) {

    }

    @Override
    public void resetAIHelpUserInfo(String jsonStr) {

    }

    @Override
    public void updateLanguage(String s) {

    }

    @Override
    public void showAIHelp(String value) {

    }

    /**
     * nicaiEncode drops its callback, so a caller waiting for the encoded value gets nothing.
     */
    @Override
    public void nicaiEncode(String jsonStr, IUnityCallBack call) {

    }

    /**
     * onFirebaseTokenRefresh discards the token, so no push token is passed on from here.
     */
    @Override
    public void onFirebaseTokenRefresh(String token) {

    }

    @Override
    public void removeOneLocalNotification(String id) {

    }
    /**
     * Both collected-info screens and the Yidun privacy URL setter below do nothing.
     */
    @Override
    public void showCollectedThirdInfo(String param) {

    }

    @Override
    public void showCollectedUserInfo(String param) {

    }

    @Override
    public void setYidunUIPrivacyURLString(String url) {

    }

    @Override
    public void initThirdSDK(String jsonStr, IUnityCallBack call) {
        // Third-party setup, notification checks, the system settings jump and local notice
        // registration all report the error to their callbacks.
        callNotImplementation(call);
    }

    @Override
    public void checkNotifyAuthorization(String param, IUnityCallBack call) {
        callNotImplementation(call);
    }

    @Override
    public void jumpToSystemSetting(String param, IUnityCallBack call) {
        callNotImplementation(call);
    }

    @Override
    public void registerLocalNotice(String param, IUnityCallBack call) {
        callNotImplementation(call);
    }

    /**
     * surveyInit and the survey setters below have no callback and do nothing.
     */
    @Override
    public void surveyInit() {
    }

    @Override
    public void surveyUserInfo(String paramStr) {

    }

    @Override
    public void refreshSurveyInfo(String paramStr) {

    }

    /**
     * gaTrack and gaProfileTrack drop their events.
     */
    @Override
    public void gaTrack(String param) {

    }

    @Override
    public void gaProfileTrack(String param) {

    }

    /**
     * agreePrivacy records nothing; the isAgree string is not parsed.
     */
    @Override
    public void agreePrivacy(String isAgree) {

    }

    @Override
    public void getAppId(String param, IUnityCallBack call) {
        // getAppId, getGameId and getCloudId all answer with the error rather than with a default
        // id.
        callNotImplementation(call);
    }

    @Override
    public void getGameId(String param, IUnityCallBack call) {
        callNotImplementation(call);
    }

    @Override
    public void getCloudId(String param, IUnityCallBack call) {
        callNotImplementation(call);
    }

    @Override
    public TaskExecutor getTaskExecutor() {
        // Returns null, so a caller that runs work on the returned TaskExecutor must check for
        // null first.
        return null;
    }

    /**
     * Shared error path: sends one fixed message through onError, and skips null callbacks so a
     * caller passing null gets no exception.
     */
    private void callNotImplementation(IUnityCallBack callBack) {
        if (callBack != null) {
            callBack.onError("Call the empty implementation of AggregateAPI");
        }
    }
}
