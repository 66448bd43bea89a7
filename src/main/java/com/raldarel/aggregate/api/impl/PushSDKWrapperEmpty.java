/*
 * Implements PushSDKWrapper with no push service behind it. It receives both application and
 * activity lifecycle callbacks. The two calls that answer through a callback,
 * sendLocalNotification and checkNotifyAuthorization, get onError. getFirebaseToken returns an
 * empty string. No state is kept, so initPushSDK does not have to run before the others.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.PushSDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

/**
 * The fallback of PushSDKWrapper.Factory when its implementation cannot be made: each method
 * only logs under the tag "Empty", a callback is answered with onError, and there is no push
 * token ("").
 */
public class PushSDKWrapperEmpty implements PushSDKWrapper {

    @Override
    public void initPushSDK(Activity act, SurveyInitInfo surveyInitInfo) {
        // surveyInitInfo is not read and nothing is set up, so later calls behave the same whether
        // or not this ran.
        Log.e("Empty", "initPushSDK");
    }

    @Override
    public void setReceiveRemotePushEnable(boolean enable) {
        // The flag is not stored, so the value passed changes nothing.
        Log.e("Empty", "setReceiveRemotePushEnable");
    }

    @Override
    public void sendLocalNotification(String data, IUnityCallBack cb) {
        Log.e("Empty", "sendLocalNotification");
        // The data string is not parsed, so malformed input gets the same onError as well-formed
        // input. A null callback is skipped.
        if (cb != null) {
            cb.onError("Call the empty implementation of PushSDKWrapper");
        }
    }

    @Override
    public void cancelNotification(String id) {
        Log.e("Empty", "cancelNotification");
    }

    @Override
    public void cancelAllNotification() {
        Log.e("Empty", "cancelAllNotification");
    }

    @Override
    public void checkNotifyAuthorization(String data, IUnityCallBack cb) {
        Log.e("Empty", "checkNotifyAuthorization");
        // Authorization is never checked, so the caller gets onError instead of a granted or
        // denied answer.
        if (cb != null) {
            cb.onError("Call the empty implementation of PushSDKWrapper");
        }
    }

    @Override
    public void setUserId(String userId) {
        // The id is not kept anywhere.
        Log.e("Empty", "setUserId");
    }

    @Override
    public String getFirebaseToken() {
        Log.e("Empty", "getFirebaseToken");
        // Returns an empty string rather than null, so callers can compare or concatenate it
        // without a null check. TextUtils.isEmpty reports it as missing.
        return "";
    }

    /**
     * The application callbacks only log, so nothing set up here is available to later calls.
     */
    @Override
    public void onApplicationCreate(Application application) {
        Log.e("Empty", "onApplicationCreate");
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        Log.e("Empty", "onApplicationAttachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Log.e("Empty", "onConfigurationChanged");
    }

    /**
     * As in the other overload, the log text is the same, so the two cannot be told apart in
     * logcat.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        Log.e("Empty", "onActivityCreate");
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle instance) {
        Log.e("Empty", "onActivityCreate");
    }

    @Override
    public void onActivityStart(Activity activity) {
        Log.e("Empty", "onActivityStart");
    }

    @Override
    public void onActivityRestart(Activity activity) {
        Log.e("Empty", "onActivityRestart");
    }

    @Override
    public void onActivityResume(Activity activity) {
        Log.e("Empty", "onActivityResume");
    }

    @Override
    public void onActivityPause(Activity activity) {
        Log.e("Empty", "onActivityPause");
    }

    @Override
    public void onActivityStop(Activity activity) {
        Log.e("Empty", "onActivityStop");
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Log.e("Empty", "onActivityDestroy");
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        Log.e("Empty", "onActivityBackPressed");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e("Empty", "onActivityResult");
    }

    /**
     * The new Intent is not inspected, so any extras it carries go unread.
     */
    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        Log.e("Empty", "onActivityNewIntent");
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.e("Empty", "onActivityRequestPermissionsResult");
    }
}
