/*
 * Declares the activity lifecycle callbacks that a module receives, one method per callback. Each
 * method takes the activity that produced the callback, so one implementation can serve more than
 * one activity.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity lifecycle events forwarded from the game activity.
 */
public interface ActivityEvent {

    void onActivityCreate(Activity activity);

    /**
     * Same as the other overload, but it also carries the saved-state Bundle that the activity's
     * onCreate received.
     */
    void onActivityCreate(Activity activity, Bundle instance);

    void onActivityStart(Activity activity);

    void onActivityRestart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityBackPressed(Activity activity);

    /**
     * Carries the request code, the result code and the result Intent that came back to the
     * activity.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Activity activity, Intent intent);

    /**
     * Index i of grantResults is the outcome for permissions[i].
     */
    void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
