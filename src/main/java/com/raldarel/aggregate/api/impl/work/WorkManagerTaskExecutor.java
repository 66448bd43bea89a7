package com.raldarel.aggregate.api.impl.work;

import android.os.Handler;
import android.os.Looper;

import com.raldarel.aggregate.api.TaskExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's work, and the main thread for its results.
 */
public class WorkManagerTaskExecutor implements TaskExecutor {
    /**
     * One thread, so tasks run one at a time in the order submitted, and a long task delays the
     * rest.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    @Override
    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // post always queues the runnable, even when called on the main thread; it never runs
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
