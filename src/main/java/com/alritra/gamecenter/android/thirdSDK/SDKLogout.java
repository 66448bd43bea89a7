package com.alritra.gamecenter.android.thirdSDK;

/**
 * A channel with a session of its own, ended at logout.
 */
public interface SDKLogout {

    /**
     * By the time this runs, the SDK session and the light-mode login are already cleared.
     */
    void logout();
}
