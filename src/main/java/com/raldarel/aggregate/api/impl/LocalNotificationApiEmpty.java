/*
 * Implements LocalNotificationApi with no notifications behind it. Sending is refused through the
 * callback. Cancelling, setting the user id and every activity lifecycle callback are accepted and
 * dropped. Nothing is stored, so the calls can come in any order and any number of times. The
 * logcat line naming the method is the only trace each call leaves.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.LocalNotificationApi;

/**
 * The fallback of LocalNotificationApi.Factory when its implementation cannot be made: each
 * method only logs under the tag "Empty", and a callback is answered with onError.
 */
public class LocalNotificationApiEmpty implements LocalNotificationApi {

    @Override
    public void sendNotification(Activity activity, String param, IUnityCallBack cb) {
        Log.e("Empty", "sendNotification");
        // A null callback is skipped. Otherwise onError is the only answer, and onSuccess is never
        // called.
        if (cb != null) {
            cb.onError("Call the empty implementation of LocalNotificationApi");
        }
    }

    @Override
    public void cancelNotification(Context context, String key) {
        // The key is not read, so no notification is cancelled, whatever it names.
        Log.e("Empty", "cancelNotification");
    }

    @Override
    public void cancelAllNotification(Context context) {
        // There is nothing to cancel, since sendNotification never schedules anything.
        Log.e("Empty", "cancelAllNotification");
    }

    @Override
    public void setUserId(String userId) {
        Log.e("Empty", "setUserId");
    }

    /**
     * Both onActivityCreate overloads log the same text, so the log does not show which one ran.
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

    /**
     * The codes and the Intent are not read, so no activity result is acted on.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e("Empty", "onActivityResult");
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        Log.e("Empty", "onActivityNewIntent");
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission arrays are not read, so nothing here reacts to a grant or a denial.
        Log.e("Empty", "onActivityRequestPermissionsResult");
    }
}
