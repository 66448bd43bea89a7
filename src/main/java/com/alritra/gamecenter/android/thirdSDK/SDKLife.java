package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamesdk.event.data.GameEventData;

/**
 * An SDK that follows the game activity.
 */
public interface SDKLife {

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * Every registered SDK gets every result, so each must skip request codes it did not start.
     */
    void onActivityResult(GameEventData.ActivityResult activityResult);
}
