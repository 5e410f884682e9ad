/*
 * Gives any thread static access to one Handler bound to the main looper, so every task posted,
 * delayed or removed here runs on the UI thread.
 */
package com.cyravel.launcher.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上执行任务的帮助类。
 */
public class HandlerUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
