/*
 * Lazily created singleton around the default SharedPreferences. It currently stores only a flag
 * that marks the first install.
 */
package com.cyravel.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 存储应用配置的帮助类。
 */
public class AppPrefs {

    private static final Object lock = new Object();
    private static AppPrefs instance = null;
    private SharedPreferences sp;

    private AppPrefs(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPrefs getInstance(Context context) {
        // The lock makes concurrent first calls create only one instance.
        synchronized (lock) {
            if (instance == null) {
                // Keeps the application context, so the singleton holds no Activity alive.
                instance = new AppPrefs(context.getApplicationContext());
            }
            return instance;
        }
    }

    public void setFirstInstall(boolean value) {
        // apply saves to disk asynchronously. Reads in the same process see the new value at once.
        sp.edit().putBoolean("first_install", value).apply();
    }

    public boolean isFirstInstall() {
        // The default is true, so the app counts as a first install until setFirstInstall(false)
        // is written.
        return sp.getBoolean("first_install", true);
    }
}
