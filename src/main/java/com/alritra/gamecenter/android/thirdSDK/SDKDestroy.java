package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * An SDK to close when the game activity ends or the game exits.
 */
public interface SDKDestroy {

    void onActivityDestroy(Activity activity);

    /**
     * SDKAPI.exit calls it with no arguments, so params may be empty.
     */
    void exit(LoginEventData.Login... params);
}
