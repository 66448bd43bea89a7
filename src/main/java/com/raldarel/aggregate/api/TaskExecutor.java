package com.raldarel.aggregate.api;

import java.util.concurrent.Executor;

/**
 * Runs work off the main thread and posts results back to it.
 */
public interface TaskExecutor {

    Executor getBackgroundExecutor();

    /**
     * Results that touch views or answer the game must come back through this.
     */
    void postToMainThread(Runnable runnable);
}
