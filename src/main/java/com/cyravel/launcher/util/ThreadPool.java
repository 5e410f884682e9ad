/*
 * Lazily builds one shared executor that runs the submitted tasks one at a time, in the order they
 * were submitted.
 */
package com.cyravel.launcher.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池。
 */
public class ThreadPool {
    private static final Object lock = new Object();
    public ThreadPool() {
    }

    public static ExecutorService getExecutor() {
        // The lock makes concurrent first calls create only one executor.
        synchronized (executorLock) {
            if (executor == null) {
                // Core size 0 and maximum 1 with an unbounded queue allow at most one worker.
                // Because the queue never fills, a worker is still started when none is running,
                // and an idle worker ends after 2000 ms.
                executor = new ThreadPoolExecutor(0, 1, 2000L,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
            }
            return executor;
        }
    }

    private static ExecutorService executor;
    private static final Object executorLock = new Object();

}
