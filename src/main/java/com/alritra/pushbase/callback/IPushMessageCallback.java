package com.alritra.pushbase.callback;

import com.alritra.pushbase.params.PushEnum;

/**
 * Receives the push messages of a channel, as JSON text.
 */
public interface IPushMessageCallback {
    /**
     * pushType names the channel; message is the push as JSON text.
     */
    void onMessageReceive(PushEnum pushType, String message);
}
