package com.alritra.gamesdk.android;

import com.alritra.gamesdk.login.model.SnsInfo;

/**
 * Set while the game asks for a channel's identity rather than a login: the channel's sign-in
 * ends here, with the identity or the failure, and no server login follows.
 */
public interface SnsCallbackHook {

    /**
     * SDKSnsLogin calls it with 0, the identity and an empty msg.
     */
    void call(int code, SnsInfo snsInfo, String msg);
}
