/*
 * Declares the aggregate operations. Lifecycle and clipboard events come from the three inherited
 * interfaces. Most operations take a String parameter plus an IUnityCallBack, so their results
 * arrive through the callback rather than as a return value. The nested Factory picks the
 * implementation by reflection and otherwise supplies AggregateAPIEmpty, so callers receive an
 * object rather than null when the implementation class is absent.
 */
package com.raldarel.aggregate.api;

import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.tool.ActResultRequest;
import com.raldarel.aggregate.api.impl.AggregateAPIEmpty;

import org.json.JSONObject;

public interface AggregateAPI extends ApplicationEvent, ActivityEvent, ClipboardOp {
    /**
     * There are three initialisation entry points: one takes a raw string, one takes a string with
     * a callback, and one takes parsed JSON.
     */
    void initWithUnity(String data);
    void initThirdSDK(String data, IUnityCallBack cb);
    void init(JSONObject jsonObject);
    /**
     * The three overloads accept the message as a string routed to a named callback, as a plain
     * string, or as a JSONObject. How each one is delivered is left to the implementation.
     */
    void sendMessage(String callbackName, String msg);
    void sendMessage(String msg);
    void sendMessage(JSONObject msg);
    void unityRegCallBack(String data);
    String getCallStrack(Exception e);
    void sendError(String error);
    void sendError(String error, Exception e);
    boolean isMultiDex();
    void getLoginLastType(String param, IUnityCallBack cb);
    void loginByType(String param, IUnityCallBack cb);
    void loginBySns(String type, IUnityCallBack cb);
    void loginByPwd(String param, IUnityCallBack cb);
    void bindAccount(String param, IUnityCallBack cb);
    void loginWithPhone(String param, IUnityCallBack cb);
    void bindAndLoginWithPhone(String param, IUnityCallBack cb);
    void checkPhoneReg(String param, IUnityCallBack cb);
    void getPhoneLoginVerify(String param, IUnityCallBack cb);
    void getPhoneBindVerify(String param, IUnityCallBack cb);
    void loginByGuest(String param, IUnityCallBack cb);
    void checkIdentity(String param, IUnityCallBack cb);
    void getLoginData(String param, IUnityCallBack cb);
    void loginOut(String param);
    void loginOutBind(String param);
    void getCloudId(String param, IUnityCallBack cb);
    void setUserId(String param);
    void getLoginByToken(String param, IUnityCallBack cb);
    void getAppId(String param, IUnityCallBack cb);
    void setCommonProperties(String param);
    void getPresetProperties(IUnityCallBack cb);
    void setGameId(String param);
    void getGameId(String param,IUnityCallBack cb);
    void pay(String param, IUnityCallBack cb);
    void getPayTypes(String param, IUnityCallBack cb);
    void getDeviceInfo(IUnityCallBack cb);
    void getDeviceId(IUnityCallBack cb);
    void agreePrivacy(String param);
    void sendLog(String param);
    void gaTrack(String param);
    void gaProfileTrack(String param);
    void logAFEvent(String param, IUnityCallBack cb);
    void GetAFUid(String param, IUnityCallBack cb);
    void getFirebaseToken(IUnityCallBack cb);
    void onFirebaseTokenRefresh(String param);
    void getTDDistinctId(IUnityCallBack cb);
    void setTDDistinctId(String param, IUnityCallBack cb);
    void getClientIdString(String param, IUnityCallBack cb);
    void getClientIdInt(String param, IUnityCallBack cb);
    void getSnsInfo(String param, IUnityCallBack cb);
    void easySurvey(String param, IUnityCallBack cb);
    void setSDKInfo(String param);
    void survey(String param, IUnityCallBack cb);
    void getSurveyInfo(String param, IUnityCallBack cb);
    void refreshSurveyInfo(String param);
    void surveyInit();
    void surveyUpdate(String param, IUnityCallBack cb);
    void surveyUserInfo(String param);
    void jumpToSystemSetting(String param, IUnityCallBack cb);
    void checkNotifyAuthorization(String param, IUnityCallBack cb);
    void openAppsStore(String param, IUnityCallBack cb);
    void getServer(String platName, IUnityCallBack cb);
    void updateServer(String serverUrl);
    void testCrash(String crashType, IUnityCallBack cb);
    void getInstallReferrer(IUnityCallBack cb);
    void thirdExtend(String json, IUnityCallBack cb);
    void thirdExtendWithCallback(String platName, String data, IUnityCallBack cb);
    void unityRequestFunction(String data);
    void setReceiveRemotePushEnable(boolean enable);
    void showToast(String data);
    void exitGame(String data, IUnityCallBack cb);
    /**
     * Unlike the callback-based methods, these three return their result directly as a String, int
     * or boolean, so the caller waits until the implementation answers.
     */
    String unityRequestFunctionString(String data);
    int unityRequestFunctionInt(String data);
    boolean unityRequestFunctionBool(String data);
    void nicaiEncode(String nc_cfg, IUnityCallBack cb);
    void sendMessageWithEvent(String event, String msg);
    void getCdnUrl(String json, IUnityCallBack cb);
    void setYidunUIPrivacyURLString(String yidunUIPrivacyURLString);
    void setActivityCallBack(int code, ActResultRequest.Callback cb);
    void initRaldaRelSdk();

    void calibrateTime(String param);

    void setAIHelpUserInfo(String param);
    void resetAIHelpUserInfo(String param);
    void showAIHelp(String param);
    void updateLanguage(String lang);
    void removeAllLocalNotification();
    void removeOneLocalNotification(String param);
    void registerLocalNotice(String param, IUnityCallBack cb);
    void showCollectedUserInfo(String param);
    void showCollectedThirdInfo(String param);
    TaskExecutor getTaskExecutor();

    class Factory {

        /**
         * Both constants are package-private, so other types in this package can see the tag and
         * the class name.
         */
        static final String TAG = "AggregateAPI";
        static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.AggregateAPIImpl";
        /**
         * Unlike the other wrapper factories, this one takes no argument and relies on a
         * no-argument constructor.
         */
        public static AggregateAPI create () {
            try{
                Class<?> clazz = Class.forName(CLAZZ_NAME);
                // Class.newInstance needs an accessible no-argument constructor. Any Exception
                // from lookup or construction goes to the catch, including checked ones the
                // constructor throws. Errors, such as a failed static initializer, propagate.
                return (AggregateAPI) clazz.newInstance();
            }
            catch (Exception e){
                // The failure is logged at debug level with its stack trace. The fallback is then
                // returned, so callers can keep calling methods without null checks.
                Log.d(TAG, "create", e);
                return new AggregateAPIEmpty();
            }
        }
    }
}
