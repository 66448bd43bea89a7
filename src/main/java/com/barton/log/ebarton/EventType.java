package com.barton.log.ebarton;

/**
 * The kind of an analytics event, sent as its event_type.
 */
public enum EventType {
    /**
     * Only these two kinds exist; any other event has no EventType.
     */
    LOGIN,
    PAY
}
