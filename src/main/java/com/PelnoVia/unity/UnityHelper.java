package com.PelnoVia.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Sends a message to a method of a Unity game object.
 */
public class UnityHelper {

    public static void sendMessage(String gameObject, String method, String message) {
        // gameObject and method name the receiver in the running scene; message arrives as its one
        // string argument.
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
