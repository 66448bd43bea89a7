package net.aihelp.event;

/**
 * Stand-in for AIHelp's event acknowledgment (AIHelp is not served); nothing in this build
 * acknowledges an event.
 */
public interface Acknowledgment {
}
