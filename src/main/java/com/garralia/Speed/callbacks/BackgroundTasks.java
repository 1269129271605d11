/*
 * Runs submitted tasks on a shared pool of two worker threads instead of the calling thread.
 */
package com.garralia.Speed.callbacks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundTasks {
    static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void execute(Runnable runnable) {
        executor.submit(runnable);
    }
}
