package com.alritra.gamesdk.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In-process topics: publish hands the data to every handler subscribed to the topic, in the
 * order they subscribed, on the publishing thread.
 */
public class EventBus {
    /**
     * This is guarded by the class lock in both methods, because HashMap is not thread-safe.
     */
    private static final HashMap<String, List<EventHandler>> handlers = new HashMap<>();

    public static synchronized void subscribe(String topic, EventHandler handler) {
        List<EventHandler> list = handlers.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(topic, list);
        }
        // A handler subscribed twice is called twice; this class has no way to remove one.
        list.add(handler);
    }

    @SuppressWarnings("unchecked")
    public static void publish(String topic, Object data) {
        List<EventHandler> list;
        synchronized (EventBus.class) {
            // The list is copied under the lock and called outside it. A handler may therefore
            // subscribe during publish, but the new handler only hears later publishes. An unknown
            // topic calls nothing.
            list = handlers.containsKey(topic) ? new ArrayList<>(handlers.get(topic)) : new ArrayList<EventHandler>();
        }
        for (EventHandler handler : list) {
            // An exception from a handler stops the ones after it and reaches the publisher.
            handler.call(data);
        }
    }
}
