package com.alritra.pushbase.callback;

import com.alritra.pushbase.params.PushEnum;

/**
 * The game's push callback: received messages and clicked ones.
 */
public interface PushMessageCallback extends IPushMessageCallback {
    /**
     * Called for a message the user tapped, besides onMessageReceive for arrivals.
     */
    void onMessageClick(PushEnum pushType, String message);
}
