package net.aihelp.event;

/**
 * Stand-in for AIHelp's event listener (AIHelp is not served).
 */
public interface AsyncEventListener {

    void onAsyncEventReceived(String message, Acknowledgment acknowledgment);
}
