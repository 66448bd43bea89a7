package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (Unity is not served). UnitySendMessage would call a
 * method of a game object in the scene; here each message is queued for the host that plays
 * Unity's part (the example or a test) to take with takeMessages.
 */
public class UnityPlayer {
    private static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }

    /**
     * The messages sent since the last call, each {gameObject, method, message}.
     */
    public static List<String[]> takeMessages() {
        synchronized (messages) {
            List<String[]> taken = new ArrayList<>(messages);
            messages.clear();
            return taken;
        }
    }
}
