/*
 * Connects a Unity game to a set of SDK wrappers: login and pay (sdkWrapper), survey, analytics
 * (gasdkWrapper), push, crash reporting, help desk, security and install referrer. Most calls
 * arrive as strings, often JSON, and are parsed here before being forwarded. Replies go back
 * through IUnityCallBack objects or through sendMessage, which uses Interface.SendMessage on a
 * fixed callback object. onApplicationCreate must run first, because it builds initInfo and
 * dataPreferences, which later methods read. onActivityCreate then records mainActivity, saves the
 * init parameters, and either initialises the wrappers at once or waits on a preference listener
 * until privacy consent is stored.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.PelnoVia.IUnityCallBack;
import com.PelnoVia.Interface;
import com.PelnoVia.tool.ActResultRequest;
import com.raldarel.aggregate.api.AIHelpWrapper;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.BuglyWrapper;
import com.raldarel.aggregate.api.DataCallBack;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.InstallReferrerWrapper;
import com.raldarel.aggregate.api.PushSDKWrapper;
import com.raldarel.aggregate.api.SDKWrapper;
import com.raldarel.aggregate.api.SecurityWrapper;
import com.raldarel.aggregate.api.SurveyWrapper;
import com.raldarel.aggregate.api.TaskExecutor;
import com.raldarel.aggregate.api.impl.model.AIHelpInfo;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;
import com.raldarel.aggregate.api.impl.utils.DeviceUtils;
import com.raldarel.aggregate.api.impl.work.WorkManagerTaskExecutor;
import com.raldarel.aggregate.api.utils.BootParams;
import com.safedk.android.utils.Logger;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregateAPIImpl implements AggregateAPI {
    /**
     * Also used as the tag for Log.isLoggable, so DEBUG follows the logging level set for this
     * tag.
     */
    private static final String TAG = "AggregateAPIImpl";

    /**
     * Every Interface.SendMessage call in this class targets this object name; only the Unity
     * method name varies.
     */
    private static final String CallBackObjectName = "CallBackObject";
    private static final String CallBackFunctionName = "OnSDKCallBack";
    /**
     * Evaluated once when the class loads. It gates the verbose logs, though some logs
     * (onActivityCreate, bindAccount, agreePrivacy, getCdnUrl) print whatever its value.
     */
    public final static boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);
    /**
     * Set in onApplicationCreate; copyToClipboard, copyFromClipboard and getDeviceInfo read it, so
     * they need that call to have happened first.
     */
    private Application application;
    private boolean isMultiDex = false;
    /**
     * Key-value store holding isInitWithUnity, isAgreePrivacy and the saved init parameters. It is
     * null until onApplicationCreate, and hasAgreePrivacy and the lifecycle methods dereference
     * it.
     */
    private DataPreferences dataPreferences;
    /**
     * Filled by init(application) in onApplicationCreate; it supplies the ids, URLs, debug flags
     * and whether privacy consent is required.
     */
    private SurveyInitInfo initInfo = new SurveyInitInfo();
    /**
     * Looked up lazily by the clipboard methods and then cached for later calls.
     */
    private ClipboardManager clipboard = null;
    /**
     * The activity last passed to onActivityCreate. It hosts SDK init and runOnUiThread work;
     * several methods dereference it without a check, so they must run after onActivityCreate.
     */
    private Activity mainActivity = null;
    private AIHelpInfo aiHelpInfo = new AIHelpInfo();

    private ActResultRequest actResultRequest;
    /**
     * Maps request codes to callbacks registered through setActivityCallBack. A second
     * registration for the same code replaces the first, and entries are never removed here.
     */
    private SparseArray<ActResultRequest.Callback> activityResultCallbacks = new SparseArray<>();
    /**
     * Maps a listener name to the Unity method name registered for it by unityRegCallBack;
     * sendMessageWithEvent resolves events through it.
     */
    private HashMap<String, String> mapCallBack = new HashMap<>();
    private volatile boolean isInit = false;
    /**
     * Guards initRaldaRelSdk so the login/pay SDK is initialised at most once per process.
     */
    private volatile boolean isInitRaldaRelSdk = false;
    /**
     * One-shot guard for surveyInit; it is set only after both preconditions there pass.
     */
    private volatile boolean isPrivacyInit = false;
    /**
     * Stays false until the first unityRequestFunction. While false, sendMessage(String),
     * sendError and sendLog do not forward anything to Unity.
     */
    private volatile boolean isCallBack = false;
    /**
     * Starts true and nothing in this class changes it. It gates the "Unity"-tagged logcat output
     * and the whole of sendLog.
     */
    private volatile boolean isLog = true;


    /**
     * Each wrapper is built once per instance, receiving this object as its argument.
     */
    private final SurveyWrapper surveyWrapper = SurveyWrapper.Factory.create(this);
    private final GASDKWrapper gasdkWrapper = GASDKWrapper.Factory.create(this);
    private final SDKWrapper sdkWrapper = SDKWrapper.Factory.create(this);
    private final PushSDKWrapper pushWrapper = PushSDKWrapper.Factory.create(this);
    private final BuglyWrapper buglyWrapper = BuglyWrapper.Factory.create(this);
    /**
     * Handed out unchanged by getTaskExecutor.
     */
    private final TaskExecutor executor = new WorkManagerTaskExecutor();
    private final AIHelpWrapper aiHelpWrapper = AIHelpWrapper.Factory.create(this);
    private final SecurityWrapper securityWrapper = SecurityWrapper.Factory.create(this);
    private final InstallReferrerWrapper installReferrerWrapper = InstallReferrerWrapper.Factory.create(this);

    @Override
    public void onApplicationCreate(Application application) {
        // Order matters: initInfo, aiHelpInfo and dataPreferences are prepared before any wrapper
        // that reads them. If one step throws, the rest of the block is skipped; for example, an
        // exception in initGASDK leaves the push, help and crash wrappers uninitialised.
        try {
            if (DEBUG) {
                Log.d(TAG, "onApplicationCreate");
            }
            this.application = application;
            initInfo.init(application);
            aiHelpInfo.init();
            this.dataPreferences = new DataPreferences(application);
            this.sdkWrapper.onApplicationCreate(application);
            this.surveyWrapper.onApplicationCreate(application);
            this.gasdkWrapper.initGASDK(application, initInfo);
            // Tracked right after analytics init, once for each onApplicationCreate call.
            this.gasdkWrapper.track("game_start");
            this.pushWrapper.onApplicationCreate(application);
            this.aiHelpWrapper.init(application, aiHelpInfo);
            this.buglyWrapper.onApplicationCreate(application);
        } catch (Exception e) {
            Log.e(TAG, "onApplicationCreate error ", e);
        }
        // Placed outside the try, so the security wrapper is notified even when an earlier step
        // failed.
        this.securityWrapper.onApplicationCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        this.sdkWrapper.onApplicationAttachBaseContext(application, context);
        this.securityWrapper.onApplicationAttachBaseContext(application, context);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        this.sdkWrapper.onConfigurationChanged(application, newConfig);
        this.securityWrapper.onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Delegates with a null saved-state bundle.
        this.onActivityCreate(activity, null);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle instance) {
        Log.d(TAG, "onActivityCreate activity: " + activity);

        // Stored first so that initWithUnity, which may run later in this method, has a host
        // activity.
        mainActivity = activity;
        try {
            // Parses BootParams from the launch intent; getServerUrl and getCdnUrl read them
            // later. A failure is only logged, and startup continues.
            BootParams.parseBootParams(activity.getIntent());
        } catch (Exception e) {
            Log.w(TAG, "parse boot params exception");
        }

        // Detects a restart of a reclaimed process: if parameters were saved earlier and the saved
        // clientIdInt equals initInfo's, nothing is rewritten. For example, saved 5 and current 5
        // means no writes; current 6 rewrites every key, including clientIdInt as 6.
        if (dataPreferences.GetBooleanVal("isInitWithUnity")
                && dataPreferences.GetIntVal("clientIdInt") == initInfo.getClientIdInt()) {
            // 当前进程为内存被回收重启，沿用之前的SDK初始化参数
        } else {
            // 当前进程为初次启动或切换启动参数，存入数据，作为下次内存被回收重启时沿用的初始化参数
            dataPreferences.SetBooleanVal("isInitWithUnity", true);
            // After this block isInitWithUnity is true, which is the precondition that
            // initRaldaRelSdk and surveyInit check.
            dataPreferences.SetBooleanVal("enableDebug", initInfo.isEnableDebug());
            dataPreferences.SetBooleanVal("enableSurvey", initInfo.getEnableSurvey());
            dataPreferences.SetIntVal("cloudId", initInfo.getCloudId());
            dataPreferences.SetIntVal("gameID", initInfo.getGameID());
            dataPreferences.SetIntVal("clientIdInt", initInfo.getClientIdInt());
            dataPreferences.SetStringVal("appId", initInfo.getAppId());
            dataPreferences.SetStringVal("clientId", initInfo.getClientId());
            dataPreferences.SetStringVal("projectId", initInfo.getProjectId());
            dataPreferences.SetStringVal("spaceName", initInfo.getSpaceName());
            dataPreferences.SetStringVal("surveyHttpUrl", initInfo.getSurveyHttpUrl());
            dataPreferences.SetStringVal("surveyTcpUrl", initInfo.getSurveyTcpUrl());
            dataPreferences.SetStringVal("loginAndPayServerUrl", initInfo.getLoginAndPayServerUrl());
        }

        // With consent, init runs with skipStart true, because this activity's own onActivityStart
        // and onActivityResume will forward those events. Without consent, the lifecycle methods
        // skip the wrappers, so the deferred path below replays start and resume itself.
        if (hasAgreePrivacy()) {
            Log.d(TAG, "onActivityCreate initWithUnity");
            this.initWithUnity("", true);
            this.sdkWrapper.onActivityCreate(activity, instance);
            this.pushWrapper.onActivityCreate(activity, instance);
            this.securityWrapper.onActivityCreate(activity, instance);
        } else {
            Log.d(TAG, "onActivityCreate wait for isAgreePrivacy Callback");
            dataPreferences.SetBooleanVal("isAgreePrivacy", false);
            // Writers of true to this key include agreePrivacy, bindAccount, loginByType and
            // getLoginByToken.
            dataPreferences.AddListen("isAgreePrivacy", new DataCallBack() {
                @Override
                public void Callback(String key) {
                    // Re-reads the stored value, so only a true value runs the deferred init. The
                    // wrapper calls then mirror the consent branch above.
                    if (dataPreferences.GetBooleanVal("isAgreePrivacy")) {
                        Log.d(TAG, "onActivityStart isAgreePrivacy Callback: initWithUnity");
                        // skipStart false makes initWithUnity replay start and resume on
                        // mainActivity, since those events already passed while they were gated
                        // off.
                        initWithUnity("", false);
                        sdkWrapper.onActivityCreate(activity, instance);
                        pushWrapper.onActivityCreate(activity, instance);
                        securityWrapper.onActivityCreate(activity, instance);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (DEBUG) {
            Log.d(TAG, "onActivityStart activity: " + activity);
        }
        // Lifecycle events reach the wrappers only after consent; RegListener runs either way on
        // start, restart, resume and new intent.
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityStart(activity);
            this.pushWrapper.onActivityStart(activity);
        }

        dataPreferences.RegListener();
    }

    @Override
    public void onActivityRestart(Activity activity) {
        if (DEBUG) {
            Log.d(TAG, "onActivityRestart activity: " + activity);
        }
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityRestart(activity);
            this.pushWrapper.onActivityRestart(activity);
        }

        dataPreferences.RegListener();
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (DEBUG) {
            Log.d(TAG, "onActivityResume activity: " + activity);
        }
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityResume(activity);
            this.pushWrapper.onActivityResume(activity);
        }
        dataPreferences.RegListener();
    }

    @Override
    public void onActivityPause(Activity activity) {
        if (DEBUG) {
            Log.d(TAG, "onActivityPause activity: " + activity);
        }
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityPause(activity);
            this.pushWrapper.onActivityPause(activity);
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        if (DEBUG) {
            Log.d(TAG, "onActivityStop activity: " + activity);
        }
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityStop(activity);
            this.pushWrapper.onActivityStop(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        if (DEBUG) {
            Log.d(TAG, "onActivityDestroy activity: " + activity);
        }
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityDestroy(activity);
            this.pushWrapper.onActivityDestroy(activity);
        }
        // Ends the whole process once the wrappers have been told the activity is destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
        dataPreferences.UnRegListener();
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        // Unlike the other activity events, back presses are forwarded without the consent check.
        this.sdkWrapper.onActivityBackPressed(activity);
        this.pushWrapper.onActivityBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.d(TAG, "onActivityResult activity: " + activity
                    + ", requestCode: " + requestCode + ", resultCode: " + resultCode);
        }
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityResult(activity, requestCode, resultCode, data);
            this.pushWrapper.onActivityResult(activity, requestCode, resultCode, data);
        }
        // Callbacks registered through setActivityCallBack get the result whatever the consent
        // state, after the wrappers have handled it.
        ActResultRequest.Callback callback = activityResultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "onActivityNewIntent activity: " + activity);
        }
        if (hasAgreePrivacy()) {
            this.sdkWrapper.onActivityNewIntent(activity, intent);
            this.pushWrapper.onActivityNewIntent(activity, intent);
        }
        dataPreferences.RegListener();
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (DEBUG) {
            Log.d(TAG, "onActivityResult activity: " + activity
                    + ", requestCode: " + requestCode + ", \n" +
                    "permissions: " + Arrays.toString(permissions) +
                    ", grantResults: " + Arrays.toString(grantResults));
        }
        // Permission results go only to the push wrapper and are not gated on consent.
        this.pushWrapper.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    @Override
    public void initWithUnity(String strContent) {
        // Does nothing before consent. skipStart is true, so no lifecycle replay happens from this
        // entry point.
        if (hasAgreePrivacy()) this.initWithUnity(strContent, true);
    }

    // When called outside the normal lifecycle, replay start/resume on the main activity
    private void initWithUnity(String strContent, boolean skipStart) {
        // Order is login/pay init, then survey, then push with mainActivity. The first two guard
        // themselves, so a repeat call here only repeats initPushSDK and any replay.
        Log.d(TAG, "initWithUnity content: " + strContent);

        this.initRaldaRelSdk();
        this.surveyInit();
        this.pushWrapper.initPushSDK(mainActivity, initInfo);

        // The replay follows Android's order, start before resume, for both wrappers.
        if (!skipStart) {
            this.sdkWrapper.onActivityStart(mainActivity);
            this.pushWrapper.onActivityStart(mainActivity);
            this.sdkWrapper.onActivityResume(mainActivity);
            this.pushWrapper.onActivityResume(mainActivity);
        }
    }

    @Override
    public void initRaldaRelSdk() {
        if (DEBUG) {
            Log.d(TAG, "initRaldaRelSdk");
        }
        // isInitWithUnity is only written in onActivityCreate, so calling this earlier only
        // reports an error.
        if (!dataPreferences.GetBooleanVal("isInitWithUnity")) {
            sendError("SurveyInit Error not set initInfo! ");
            return;
        }

        if (this.isInitRaldaRelSdk) {
            return;
        }

        // The flag is set before initSDK, so an initSDK that throws is not retried by later calls.
        this.isInitRaldaRelSdk = true;
        // The server URL is initInfo's login/pay URL passed through BootParams.getServerUrl, the
        // same resolution used by updateServer.
        this.sdkWrapper.initSDK(mainActivity, this.initInfo.getAppIdInt(), this.initInfo.getClientId(), BootParams.getServerUrl(initInfo.getLoginAndPayServerUrl()));
    }

    @Override
    public void setSDKInfo(String strContent) {
        // Always throws; configuration comes from initInfo instead of JSON.
        throw new UnsupportedOperationException("SurveyInit with json config has been deleted!");
    }

    @Override
    public TaskExecutor getTaskExecutor() {
        return this.executor;
    }

    @Override
    public void copyToClipboard(String info) {
        if (DEBUG) {
            Log.d(TAG, "copyToClipboard info: " + info);
        }
        // The service is fetched once and cached. If it is unavailable, the copy is silently
        // dropped.
        if (clipboard == null) {
            clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
        }

        clipboard.setPrimaryClip(ClipData.newPlainText("data", info));
    }

    @Override
    public void copyFromClipboard(String info, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "copyFromClipboard info: " + info);
        }
        if (clipboard == null) {
            clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        // Short-circuit order keeps getPrimaryClipDescription from running on a null manager. A
        // missing clip or one that is not plain text gives onError with an empty string.
        if (clipboard == null || !clipboard.hasPrimaryClip()
                || !clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            function.onError("");
            return;
        }

        ClipData clipData = clipboard.getPrimaryClip();
        // Only the first item of the clip is returned.
        ClipData.Item item = clipData.getItemAt(0);
        function.onSuccess(item.getText().toString());
    }

    @Override
    public void getClientIdString(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getClientIdString content: " + strContent);
        }
        // A null callback means there is nowhere to reply, so the call is a no-op; the same
        // pattern is used by getClientIdInt, getAppId, getGameId and getCloudId.
        if (function == null) {
            return;
        }
        function.onSuccess(initInfo.getClientId());
    }

    @Override
    public void getClientIdInt(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getClientIdInt content:" + strContent);
        }
        if (function == null) {
            return;
        }
        function.onSuccess(String.valueOf(initInfo.getClientIdInt()));
    }

    @Override
    public void gaProfileTrack(String info) {
        try {
            if (DEBUG) {
                Log.d(TAG, "gaProfileTrack info: " + info);
            }
            // Missing keys become empty strings through optString. For example,
            // {"profileType":"set"} forwards jsonInfo "". Malformed JSON goes to sdkWrapper.log,
            // not to sendError.
            JSONObject jsonObj = new JSONObject(info);
            String profileType = jsonObj.optString("profileType");
            String jsonInfo = jsonObj.optString("jsonInfo");

            this.gasdkWrapper.profileTrack(profileType, jsonInfo);
        } catch (JSONException e) {
            this.sdkWrapper.log("GAProfileTrack Function Error  msg  -> " + info + "<- error: " + e);
        }
    }

    @Override
    public void setUserId(String userIn) {
        if (DEBUG) {
            Log.d(TAG, "setUserId userIn: " + userIn);
        }
        // The same id is pushed to analytics, login/pay, push and crash wrappers in this order.
        this.gasdkWrapper.setUserId(userIn);
        this.sdkWrapper.setUserId(userIn);
        this.pushWrapper.setUserId(userIn);
        this.buglyWrapper.setUserId(userIn);
    }

    @Override
    public void setGameId(String gameId) {
        if (DEBUG) {
            Log.d(TAG, "setGameId gameId: " + gameId);
        }
        this.gasdkWrapper.setGameId(gameId);
    }

    @Override
    public void gaTrack(String info) {
        try {
            if (DEBUG) {
                Log.d(TAG, "gaTrack info: " + info);
            }
            JSONObject jsonObj = new JSONObject(info);
            // The JSON key "logEventKey" is passed as the join key.
            String eventType = jsonObj.optString("eventType");
            String joinKey = jsonObj.optString("logEventKey");
            String jsonInfo = jsonObj.optString("jsonInfo");

            this.gasdkWrapper.track(eventType, joinKey, jsonInfo);
        } catch (JSONException e) {
            this.sdkWrapper.log("GATrack Function Error  msg  -> " + info + "<- error: " + e.toString());
        }
    }

    @Override
    public void getPhoneBindVerify(String info, IUnityCallBack function) {
        try {
            if (DEBUG) {
                Log.d(TAG, "getPhoneBindVerify info: " + info);
            }
            JSONObject jsonObj = new JSONObject(info);
            String phoneId = jsonObj.optString("phoneId");
            // The "userId" key is passed as the register name. On a parse failure the callback is
            // not invoked; only sendError is.
            String registerName = jsonObj.optString("userId");
            this.sdkWrapper.getPhoneBindVerify(phoneId, registerName, function);
        } catch (JSONException e) {
            sendError("GetPhoneBindVerify Function Error  msg  -> " + info + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void bindAndLoginWithPhone(String info, IUnityCallBack function) {
        try {
            if (DEBUG) {
                Log.d(TAG, "bindAndLoginWithPhone info: " + info);
            }
            JSONObject jsonObj = new JSONObject(info);
            String phoneId = jsonObj.optString("phoneId");
            String verifyCode = jsonObj.optString("code");
            this.sdkWrapper.bindAndLoginWithPhone(phoneId, verifyCode, function);

        } catch (JSONException e) {
            sendError("BindAndLoginWithPhone Function Error  msg  -> " + info + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void getPhoneLoginVerify(String phoneId, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getPhoneLoginVerify phoneId: " + phoneId);
        }
        // An empty or null phoneId returns without calling function, so the caller gets no reply.
        if (TextUtils.isEmpty(phoneId)) {
            return;
        }
        this.sdkWrapper.getPhoneLoginVerify(phoneId, function);

    }

    @Override
    public void loginWithPhone(String info, IUnityCallBack function) {
        try {
            if (DEBUG) {
                Log.d(TAG, "loginWithPhone info: " + info);
            }
            JSONObject jsonObj = new JSONObject(info);
            String phoneId = jsonObj.optString("phoneId");
            String verifyCode = jsonObj.optString("code");
            this.sdkWrapper.loginWithPhone(phoneId, verifyCode, function);
        } catch (JSONException e) {
            sendError("LoginWithPhone Function Error  msg  -> " + info + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void checkPhoneReg(String phoneId, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "checkPhoneReg phoneId: " + phoneId);
        }
        // Unlike getPhoneLoginVerify, there is no empty check here; the wrapper receives the id
        // as-is.
        this.sdkWrapper.checkPhoneReg(phoneId, function);

    }

    @Override
    public void bindAccount(String info, IUnityCallBack function) {
        // Consent is stored before the JSON is parsed, so even a malformed request leaves the flag
        // true and can set off the deferred init from onActivityCreate.
        this.dataPreferences.SetBooleanVal("isAgreePrivacy", true);
        try {
            Log.d(TAG, "bindAccount content: " + info);
            JSONObject jsonObj = new JSONObject(info);
            String typeChannel = jsonObj.optString("typeChannelName");
            String uID = jsonObj.optString("uId");
            this.sdkWrapper.bindAccount(typeChannel, uID, function);
        } catch (JSONException e) {
            Log.d(TAG, "bindAccount exception: " + e.toString());
            sendError("BindAccount Function Error  msg  -> " + info + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void loginBySns(String strContent, IUnityCallBack function) {
        try {
            if (DEBUG) {
                Log.d(TAG, "loginBySns content: " + strContent);
            }
            // The raw string is forwarded unparsed. The catch turns runtime exceptions from the
            // wrapper into sendError reports.
            this.sdkWrapper.loginBySns(strContent, function);
        } catch (Exception e) {
            sendError("loginBySns Function Error  msg  -> " + strContent + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void getSnsInfo(String typeId, IUnityCallBack function) {
        try {
            if (DEBUG) {
                Log.d(TAG, "getSnsInfo typeName: " + typeId);
            }
            this.sdkWrapper.getSnsInfo(typeId, function);
        } catch (Exception e) {
            sendError("getSnsInfo Function Error  msg  -> " + typeId + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void checkIdentity(String typeChannelName, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "checkIdentity typeChannelName: " + typeChannelName);
        }
        this.sdkWrapper.checkIdentity(typeChannelName, function);
    }

    @Override
    public void updateServer(String strSer) {
        if (DEBUG) {
            Log.d(TAG, "updateServer serverUrl: " + strSer);
        }
        // Resolved through BootParams.getServerUrl, the same way as the URL used at
        // initRaldaRelSdk.
        this.sdkWrapper.updateServer(BootParams.getServerUrl(strSer));
    }

    @Override
    public void getServer(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getServer content: " + strContent);
        }
        this.sdkWrapper.getServer(strContent, function);
    }

    @Override
    public void survey(String message, IUnityCallBack funtion) {
        try {
            if (DEBUG) {
                Log.d(TAG, "survey info: " + message);
            }
            // Missing citizenId or playerName keys are forwarded as empty strings.
            JSONObject jsonObj = new JSONObject(message);
            String citizenId = jsonObj.optString("citizenId");
            String playerName = jsonObj.optString("playerName");
            this.surveyWrapper.survey(citizenId, playerName, funtion);
        } catch (JSONException e) {
            sendError("Survey Function Error  msg  -> " + message + "<- error: " + e, e);
        }
    }

    @Override
    public void surveyUpdate(String message, IUnityCallBack funtion) {
        try {
            if (DEBUG) {
                Log.d(TAG, "surveyUpdate info: " + message);
            }
            JSONObject jsonObj = new JSONObject(message);
            String citizenId = jsonObj.optString("citizenId");
            String playerName = jsonObj.optString("playerName");
            // The old-value keys start with a capital letter, unlike the new-value keys.
            String OldCitizenId = jsonObj.optString("OldCitizenId");
            String OldPlayerName = jsonObj.optString("OldPlayerName");
            this.surveyWrapper.surveyUpdate(citizenId, playerName, OldCitizenId, OldPlayerName, funtion);
        } catch (JSONException e) {
            sendError("SurveyUpdate Function Error  msg  -> " + message + "<- error: " + e, e);
        }
    }

    @Override
    public void easySurvey(String strContent,IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "easySurvey content: " + strContent);
        }
        // The content string is only logged; the survey wrapper receives just the callback.
        this.surveyWrapper.easySurvey(function);
    }

    @Override
    public void getSurveyInfo(String strSurveyContent,IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getSurveyInfo content: " + strSurveyContent);
        }
        this.surveyWrapper.getSurveyInfo(function);
    }

    @Override
    public void refreshSurveyInfo(String strContent) {
        if (DEBUG) {
            Log.d(TAG, "refreshSurveyInfo content: " + strContent);
        }
        this.surveyWrapper.refreshSurveyInfo();
    }

    @Override
    public void surveyInit() {
        if (DEBUG) {
            Log.d(TAG, "surveyInit");
        }
        // Errors here reach Unity only if isCallBack is already set. A call rejected for missing
        // consent does not set isPrivacyInit, so a later call after consent still runs.
        if (!dataPreferences.GetBooleanVal("isInitWithUnity")) {
            sendError("SurveyInit  Error not set initInfo! ");
            return;
        }

        if (!hasAgreePrivacy()) {
            sendError("SurveyInit  Error not Agree Privacy! ");
            return;
        }

        if (DEBUG) {
            Log.d(TAG, "surveyInit isPrivacyInit: " + isPrivacyInit);
        }

        if (this.isPrivacyInit) {
            return;
        }

        this.isPrivacyInit = true;
        this.surveyWrapper.initSurvey(mainActivity, initInfo);
    }

    @Override
    public void agreePrivacy(String strContent) {
        Log.d(TAG, "agreePrivacy content" + strContent);
        // If onActivityCreate left a listener on this key, this write can set it off as well.
        // Whichever path reaches surveyInit second returns early on isPrivacyInit.
        this.dataPreferences.SetBooleanVal("isAgreePrivacy", true);
        this.surveyInit();
    }

    @Override
    public void showCollectedUserInfo(String strContent) {
        Log.d(TAG, "showCollectedUserInfo content" + strContent);
        this.sdkWrapper.showCollectedUserInfo();
    }

    @Override
    public void showCollectedThirdInfo(String strContent) {
        Log.d(TAG, "showCollectedThirdInfo content" + strContent);
        this.sdkWrapper.showCollectedThirdInfo();
    }

    @Override
    public void surveyUserInfo(String jsonToken) {
        try {
            if (DEBUG) {
                Log.d(TAG, "surveyUserInfo content" + jsonToken);
            }
            JSONObject jsonObj = new JSONObject(jsonToken);
            // optInt yields 0 when userId is missing or not numeric.
            int userID = jsonObj.optInt("userId");
            String token = jsonObj.optString("jwtToken");
            this.surveyWrapper.surveyUserInfo(userID, token);
        } catch (JSONException e) {
            sendError("SurveyUserInfo Function Error  msg  -> " + jsonToken + "<- error: " + e, e);
        }
    }

    @Override
    public void loginOut(String strContent) {
        if (DEBUG) {
            Log.d(TAG, "loginOut content" + strContent);
        }
        // Parsing and logout both run on the UI thread, so JSON errors are reported from there.
        // This call needs a non-null mainActivity.
        this.mainActivity.runOnUiThread(() -> {
            try {
                JSONObject jsonObj = new JSONObject(strContent);
                String name = jsonObj.optString("sdkName");
                boolean cleanSdk = jsonObj.optBoolean("cleanSdk");
                sdkWrapper.logout(name, cleanSdk);
            } catch (JSONException e) {
                sendError("LoginOut Function Error  msg  -> " + strContent + "<- error: " + e.toString(), e);
            }
        });

    }

    @Override
    public void loginOutBind(String strContent) {
        if (DEBUG) {
            Log.d(TAG, "loginOutBind content " + strContent);
        }
        mainActivity.runOnUiThread(() -> {
            try {
                JSONObject jsonObj = new JSONObject(strContent);
                String requestType = jsonObj.optString("type");
                sdkWrapper.logoutBind(requestType);
            } catch (JSONException e) {
                sendError("loginOutBind Function Error  msg  -> " + strContent + "<- error: " + e.toString(), e);
            }
        });

    }

    @Override
    public void exitGame(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "exitGame content" + strContent);
        }
        // A non-empty configured SDK name overrides the caller's content.
        String exitGameForSDK = ThirdSDKManager.getString("alritra_exitSDKName");
        if (exitGameForSDK != null && exitGameForSDK.length() > 0) {
            this.sdkWrapper.exitGame(exitGameForSDK, function);
        } else {
            this.sdkWrapper.exitGame(strContent, function);
        }
    }

    @Override
    public void getPayTypes(String strContent, IUnityCallBack function) {
        this.sdkWrapper.getPayTypes(strContent, function);
    }

    @Override
    public void pay(String payInfo, IUnityCallBack function) {
        // The full pay payload is echoed through sendLog, which also forwards it to Unity when
        // isCallBack is set.
        sendLog("SDKAdapter Interface PayUinty receive ->" + payInfo + "<-");
        this.sdkWrapper.pay(payInfo, function);
    }

    @Override
    public void getLoginByToken(String token, IUnityCallBack function) {

        if (DEBUG) {
            Log.d(TAG, "getLoginByToken strToken" + token);
        }

        // Login starts before consent is stored; that write can then set off the deferred init
        // from onActivityCreate.
        this.sdkWrapper.loginByToken(token, function);
        this.dataPreferences.SetBooleanVal("isAgreePrivacy", true);

    }

    @Override
    public void loginByType(String strContent, IUnityCallBack function) {
        String loginSDK = ThirdSDKManager.getString("alritra_loginSDKName");
        // A non-empty configured name replaces the caller's value. For example, config "a" with
        // caller "b" sends "a".
        if (!TextUtils.isEmpty(loginSDK)) {
            strContent = loginSDK;
        }
        if (DEBUG) {
            Log.d(TAG, "loginByType strType" + strContent);
        }

        this.sdkWrapper.loginByType(strContent, function);
        this.dataPreferences.SetBooleanVal("isAgreePrivacy", true);
    }

    @Override
    public void loginByGuest(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "loginByGuest");
        }

        this.sdkWrapper.loginByGuest(strContent, function);
    }

    @Override
    public void loginByPwd(String message, IUnityCallBack function) {
        try {
            if (DEBUG) {
                Log.d(TAG, "loginByPwd");
            }
            JSONObject jsonObj = new JSONObject(message);
            String account = jsonObj.optString("account");
            String pwd = jsonObj.optString("pwd");
            this.sdkWrapper.loginByPwd(account, pwd, function);
        } catch (JSONException e) {
            sendError("LoginWithPhone Function Error  msg  -> " + message + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void getLoginData(String strType, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getLoginData strType" + strType);
        }

        // strType is only logged; the wrapper call is moved onto the UI thread.
        mainActivity.runOnUiThread(() -> this.sdkWrapper.getLoginData(function));
    }

    @Override
    public void getLoginLastType(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getLoginLastType content" + strContent);
        }

        this.sdkWrapper.getLoginLastType(function);
    }

    @Override
    public void unityRegCallBack(String message) {
        try {
            sendLog("SDKAdapter Interface UnityRegCallBack receive ->" + message + "<-");

            JSONObject jsonObjMessage = new JSONObject(message);
            // getString throws when either key is missing, and the catch reports that through
            // sendError.
            String listern_name = jsonObjMessage.getString("ListenerName");
            String function_name = jsonObjMessage.getString("FunctionName");
            if (!mapCallBack.containsKey(listern_name)) {
                // A later registration for the same listener replaces the earlier one. For
                // example, A→f and then A→g leaves g.
                mapCallBack.put(listern_name, function_name);
            } else {
                //防止出现一个type多个CallbackName的情况，出现异常回调
                mapCallBack.remove(listern_name);
                mapCallBack.put(listern_name, function_name);
            }
        } catch (Exception e) {
            sendError("UnityRegCallBack Error  msg  -> " + message + "<- error: " + e.toString(), e);
        }
    }

    @Override
    public void unityRequestFunction(String message) {
        try {
            // Set before parsing, so even a malformed first request enables forwarding to Unity,
            // and its own error is then sent via Error_CB.
            isCallBack = true;
            sendLog("SDKAdapter Interface UnityRequestFunction receive ->" + message + "<-");
            JSONObject jsonObjMessage = new JSONObject(message);
            String name = jsonObjMessage.getString("ModuleName");
            switch (name) {

                // "Init" is the only supported module; it just marks isInit.
                case "Init":
                    init(jsonObjMessage);
                    break;
                default:
                    sendError("UnityRequestFunction : not support function name ->" + message + "<-", null);
                    break;
            }
        } catch (Exception e) {
            sendError("UnityRequestFunction Error  msg  -> " + message + "<- error: " + e.toString(), e);

        }
    }

    @Override
    public int unityRequestFunctionInt(String message) {
        try {
            sendLog("SDKInterface UnityRequestFunctionInt receive ->" + message + "<-");
            JSONObject jsonObjMessage = new JSONObject(message);
            String name = jsonObjMessage.getString("ModuleName");
            switch (name) {
                // "RealName" is accepted but does nothing. Every path reaches return 0.
                case "RealName":
                    break;
                default:
                    sendError("UnityRequestFunctionInt : not support function name ->" + message + "<-", null);
                    break;
            }
        } catch (Exception e) {
            sendError("UnityRequestFunctionInt Error  msg  -> " + message + "<- error: " + e.toString(), e);
        }

        return 0;
    }

    @Override
    public String unityRequestFunctionString(String message) {
        try {
            sendLog("SDKInterface UnityRequestFunctionString receive ->" + message + "<-");
            JSONObject jsonObjMessage = new JSONObject(message);
            String name = jsonObjMessage.getString("ModuleName");
            switch (name) {
                // Only "Other" yields an empty string. "RealName" falls through to the
                // unsupported-name error, and all other paths return "0".
                case "Other":
                    return "";
                case "RealName":
                default:
                    sendError("UnityRequestFunctionString : not support function name ->" + message + "<-", null);
                    break;
            }
        } catch (Exception e) {
            sendError("UnityRequestFunctionString Error  msg  -> " + message + "<- error: " + e.toString(), e);
        }

        return "0";
    }

    @Override
    public boolean unityRequestFunctionBool(String message) {
        try {
            sendLog("SDKInterface UnityRequestFunctionBool receive ->" + message + "<-");
            JSONObject jsonObjMessage = new JSONObject(message);
            String name = jsonObjMessage.getString("ModuleName");
            // There is no supported module here, so every path reports an error and returns false.
            switch (name) {
                default:
                    sendError("UnityRequestFunctionString : not support function name ->" + message + "<-", null);
                    break;
            }
        } catch (Exception e) {
            sendError("UnityRequestFunctionString Error  msg  -> " + message + "<- error: " + e.toString(), e);
        }

        return false;
    }

    @Override
    public void sendMessage(String param) {
        if (isLog) {
            Log.d("Unity", "SendMessage ->" + param + "<-");
        }

        // Delivers to the fixed OnSDKCallBack method, but only after isCallBack has been set.
        if (isCallBack) {
            Interface.SendMessage(CallBackObjectName, CallBackFunctionName, param);
        }
    }

    @Override
    public void sendMessageWithEvent(String event, String param) {
        // Unregistered events are reported through sendError instead of being sent.
        if (mapCallBack.containsKey(event)) {
            sendMessage(mapCallBack.get(event), param);
        } else {
            sendError("SendMessage Error not find callback function type: " + event + " msg  -> " + param);
        }
    }

    @Override
    public void sendMessage(String call_back_name, String param) {
        if (isLog) {
            Log.d("Unity", "SendMessage ->" + param + "<-");
        }
        // Unlike sendMessage(String), this does not check isCallBack. sendMessageWithEvent can
        // reach Unity before the first unityRequestFunction, while sendError and sendLog check the
        // flag themselves.
        Interface.SendMessage(CallBackObjectName, call_back_name, param);
    }

    @Override
    public void sendMessage(JSONObject jsonObject) {
        sendMessage(jsonObject.toString());
    }

    @Override
    public void sendError(String errorMessage, Exception e) {
        // A null exception adds an empty trace, so the message just gains a trailing newline.
        sendError(errorMessage + "\n" + getCallStrack(e));
    }

    @Override
    public void sendError(String errorMessage) {
        try {
            if (isLog) {
                Log.e("Unity", "SendError ->" + errorMessage + "<-");
            }

            if (this.isCallBack) {
                // "Error_CB" and "Log_CB" are the Unity method names on CallBackObject that
                // receive errors and logs.
                sendMessage("Error_CB", errorMessage);
            }
        } catch (Exception ecp) {
            if (isLog) {
                Log.e("Unity", "SendError Exception ->" + ecp.toString() + "\n" + getCallStrack(ecp) + "<-");
            }
        }
    }

    @Override
    public boolean isMultiDex() {
        return isMultiDex;
    }

    @Override
    public void sendLog(String log) {
        // When isLog is false, nothing is logged or forwarded at all.
        if (isLog) {
            Log.d("Unity", "SendLog ->" + log + "<-");
            try {
                if (this.isCallBack) {
                    sendMessage("Log_CB", log);
                }
            } catch (Exception e) {
                Log.e("Unity", "SendLog Exception ->" + e.toString() + "<-");
            }
        }
    }

    @Override
    public void thirdExtend(String strContent, IUnityCallBack function) {
        this.sdkWrapper.thirdExtend(strContent, function);
    }

    @Override
    public void thirdExtendWithCallback(String strName, String strContent, IUnityCallBack function) {
        this.sdkWrapper.thirdExtendWithCallback(strName, strContent, function);
    }

    @Override
    public String getCallStrack(Exception e) {
        String retStr = "";
        if (e == null) {
            return retStr;
        }

        StackTraceElement[] stackElements = e.getStackTrace();
        if (stackElements != null) {
            for (int i = 0; i < stackElements.length; i++) {
                retStr += "\t at " + stackElements[i].getClassName() + "."
                        + stackElements[i].getMethodName() + "("
                        + stackElements[i].getFileName() + ":"
                        + stackElements[i].getLineNumber()
                        + ")\n";
            }
        }
        return retStr;
    }

    @Override
    public void setActivityCallBack(int requestCode, ActResultRequest.Callback callback) {
        // Replaces any callback already stored for this request code.
        activityResultCallbacks.put(requestCode, callback);
    }

    @Override
    public void init(JSONObject obj) {
        // Only flips isInit to true; the JSON argument is ignored.
        if (!this.isInit) {
            this.isInit = true;
        }
    }

    @Override
    public void setReceiveRemotePushEnable(boolean enable) {
        this.pushWrapper.setReceiveRemotePushEnable(enable);
    }

    @Override
    public void initThirdSDK(String sdkName, IUnityCallBack function) {
        // Only "bugly" is recognised; any other name returns without invoking function.
        if ("bugly".equals(sdkName)) {
            this.buglyWrapper.initBugly(function);
        }
    }

    @Override
    public void checkNotifyAuthorization(String dummy, IUnityCallBack function) {
        this.pushWrapper.checkNotifyAuthorization(dummy, function);
    }

    @Override
    public void jumpToSystemSetting(String str, IUnityCallBack callFunction) {
        // With no live activity, the callback gets "0" at once. Otherwise the result comes later
        // from the UI thread: "1" if the settings screen started, "0" if it threw.
        if (mainActivity == null || mainActivity.isFinishing()) {
            if (callFunction != null) callFunction.onError("0");
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String packageName = mainActivity.getPackageName();
                    // Opens the system app-details settings page for this app's own package.
                    Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            .setData(Uri.fromParts("package", packageName, null));
                    safedkStartActivity(mainActivity, settingsIntent);
                    if (null != callFunction) callFunction.onSuccess("1");
                } catch (Exception e) {
                    if (null != callFunction) callFunction.onError("0");
                }
            }
        });
    }

    @Override
    public void registerLocalNotice(String strJson, IUnityCallBack function) {
        this.pushWrapper.sendLocalNotification(strJson, function);
    }

    @Override
    public void removeOneLocalNotification(String strIds) {
        this.pushWrapper.cancelNotification(strIds);
    }

    @Override
    public void removeAllLocalNotification() {
        this.pushWrapper.cancelAllNotification();
    }

    @Override
    public void getAppId(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getAppId content:" + strContent);
        }
        if (function == null) {
            return;
        }
        function.onSuccess(initInfo.getAppId());
    }

    @Override
    public void getGameId(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getGameId content:" + strContent);
        }
        if (function == null) {
            return;
        }
        function.onSuccess(String.valueOf(initInfo.getGameID()));
    }

    @Override
    public void getCloudId(String strContent, IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getCloudId content:" + strContent);
        }
        if (function == null) {
            return;
        }
        function.onSuccess(String.valueOf(initInfo.getCloudId()));
    }

    @Override
    public void showAIHelp(String entranceId) {
        String pEntrance = entranceId;
        // A null or empty entrance falls back to the default entrance id from aiHelpInfo.
        if (pEntrance == null || entranceId.length() <= 0) {
            pEntrance = this.aiHelpInfo.getEntranceId();
        }
        this.aiHelpWrapper.showWithEntranceId(pEntrance);
    }

    @Override
    public void setCommonProperties(String message) {
        if (DEBUG) {
            Log.d(TAG, "commonProperties" + message);
        }
        gasdkWrapper.setCommonProperties(message);
    }

    @Override
    public void getPresetProperties(IUnityCallBack function) {
        if (DEBUG) {
            Log.d(TAG, "getPresetProperties");
        }
        gasdkWrapper.getPresetProperties(function);
    }

    @Override
    public void getDeviceId(IUnityCallBack function) {
        gasdkWrapper.getDeviceId(function);
    }

    @Override
    public void setAIHelpUserInfo(String message) {
        if (DEBUG) {
            Log.d(TAG, "setAIHelpUserInfo: " + message);
        }
        // The push token is read first; the user info is set before the token is handed to the
        // help wrapper.
        String token = pushWrapper.getFirebaseToken();
        this.aiHelpWrapper.setUserInfo(message);
        this.aiHelpWrapper.aihelpPush(token);
    }

    @Override
    public void resetAIHelpUserInfo(String message) {
        this.aiHelpWrapper.resetUserInfo();
    }

    @Override
    public void updateLanguage(String message) {
        this.aiHelpWrapper.updateLanguage(message);
    }

    @Override
    public void getFirebaseToken(IUnityCallBack function) {
        String  msg = pushWrapper.getFirebaseToken();
        // An empty token is reported as an error rather than returned.
        if (!msg.equals("")) {
            function.onSuccess(msg);
        } else {
            function.onError("get token error");
        }
    }

    @Override
    public void setTDDistinctId(String disInfo, IUnityCallBack cb) {
        if (DEBUG) {
            Log.d(TAG, "setTDDistinctId :" + disInfo);
        }
        gasdkWrapper.setTDDistinctId(disInfo,cb);
    }

    @Override
    public void  getTDDistinctId(IUnityCallBack cb) {
        if (DEBUG) {
            Log.d(TAG, "getTDDistinctId");
        }
        gasdkWrapper.getTDDistinctId(cb);
    }

    @Override
    public void calibrateTime(String strTime) {
        if (DEBUG) {
            Log.d(TAG, "calibrateTime time: " +strTime);
        }
        try {
           // Non-numeric input such as "abc" throws NumberFormatException, which is only logged;
           // analytics is not called.
           long timestamp = Long.parseLong(strTime);
            gasdkWrapper.calibrateTime(timestamp);
        } catch (Exception e){
            Log.e(TAG, "calibrateTime err: ",e);
        }
    }

    @Override
    public void getInstallReferrer(IUnityCallBack function) {
        if (mainActivity == null || mainActivity.isFinishing()) {
            function.onError("Game Activity is null or finish!");
        } else {
            // The activity's Application is passed, not the activity itself.
            installReferrerWrapper.getInstallReferrer(mainActivity.getApplication(), function);
        }
    }

    @Override
    public void onFirebaseTokenRefresh(String token) {
        if (mainActivity == null || mainActivity.isFinishing()) {
            if (DEBUG) Log.d(TAG, "onFirebaseTokenRefresh Game Activity is null or finish!");
        }

    }

    private boolean hasAgreePrivacy() {
        // When initInfo does not require consent, this returns true without reading the stored
        // flag; otherwise the stored isAgreePrivacy value decides.
        if (isNeedAgreePrivacy()) {
            return dataPreferences.GetBooleanVal("isAgreePrivacy");
        }
        return true;
    }

    private boolean isNeedAgreePrivacy() {
        return initInfo != null && initInfo.isNeedAgreePrivacy();
    }

    @Override
    public void showToast(String toast) {
            // Runs on the UI thread with the application context and a short duration; this needs
            // a non-null mainActivity.
            mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show());    }

    @Override
    public void testCrash(String strType, IUnityCallBack function) {
        // strType is read as an index into CrashType.values(); for example, "0" selects the first
        // declared constant.
        this.buglyWrapper.testCrash(BuglyWrapper.CrashType.values()[Integer.parseInt(strType)]);
    }

    @Override
    public void nicaiEncode(String strType, IUnityCallBack function) {
        this.sdkWrapper.nicaiEncode(strType, function);
    }

    @Override
    public void openAppsStore(String pkgName,IUnityCallBack function) {
        // An empty package name or a missing activity is rejected before any intent is built;
        // function must be non-null.
        if(TextUtils.isEmpty(pkgName)){
            function.onError("packageName is empty!");
            return;
        }
        if (mainActivity == null) {
            function.onError("main activity is null");
            return;
        }
        this.performOpenPlayStore(pkgName,function);
    }

    private void performOpenPlayStore(String pkgName,IUnityCallBack function){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try{
                // The web store page is tried first. If starting it throws, the same intent is
                // reused with a market: URI instead.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                safedkStartActivity(mainActivity, intent);
                function.onSuccess("open play store");
            }catch (Exception e){
                intent.setData(Uri.parse("market://details?id=" + pkgName));
                safedkStartActivity(mainActivity, intent);
                function.onSuccess("open apps store by market");
            }
        } catch (Exception e) {
            // Reached only when the market fallback also fails, so the caller gets a single error.
            e.printStackTrace();
            function.onError("open apps store failed.");
        }

    }

    @Override
    public void getDeviceInfo(IUnityCallBack function){
        try {
            // Needs application from onApplicationCreate. A JSON failure in DeviceUtils is
            // returned as onError with the exception text.
            function.onSuccess(DeviceUtils.getInfo(this.application).toString());
        }catch (JSONException e){
            function.onError(e.toString());
        }
    }

    @Override
    public void GetAFUid(String strType,IUnityCallBack function) {
        Log.d("xoxo ", "SDKWrapperImpl getAFUID");
        this.sdkWrapper.getAFUID(strType, function);
    }

    @Override
    public void logAFEvent(String type, IUnityCallBack function) {

    }

    @Override
    public void setYidunUIPrivacyURLString(String url) {
        this.sdkWrapper.setYidunUIPrivacyURLString(url);
    }

    @Override
    public void getCdnUrl(String strInfo, IUnityCallBack function) {
        if(function != null) {
            // A null or empty CDN URL from BootParams gives onError with an empty string. strInfo
            // is ignored, and a null callback means nothing happens.
            String cdnUrl = BootParams.getCdnUrl(null);
            if(cdnUrl == null || cdnUrl.isEmpty()){
                function.onError("");
                return;
            }
            Log.d(TAG, "getCdnUrl cdnUrl " + cdnUrl);
            function.onSuccess(cdnUrl);
        }
    }

    public static void safedkStartActivity(Activity activity, Intent intent) {
        // Writes a fixed log line through Logger, then skips null intents; exceptions from
        // startActivity propagate to the caller.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }
}
