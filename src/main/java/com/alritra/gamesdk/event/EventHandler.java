package com.alritra.gamesdk.event;

/**
 * Receives the data published on a topic of EventBus.
 */
public interface EventHandler<T> {

    /**
     * This runs on the publisher's thread. Throwing here skips the handlers subscribed after this
     * one.
     */
    void call(T data);
}
