package net.aihelp.event;

/**
 * Stand-in for AIHelp's event kinds (AIHelp is not served).
 */
public enum EventType {
    INITIALIZATION
}
