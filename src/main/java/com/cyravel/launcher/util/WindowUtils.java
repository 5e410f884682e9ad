/*
 * Window and process helpers. They set or clear the fullscreen flag on a window, and they check
 * whether the code runs in the app's main process by comparing this process's name with the
 * application's processName.
 */
package com.cyravel.launcher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.Window;
import android.view.WindowManager;

/**
 * window帮助类。
 */
public class WindowUtils {

    /**
     * 全屏显示。
     *
     * @param showStatusBar true显示通知栏。
     */
    public static void setFullscreen(Window window, boolean showStatusBar) {
        WindowManager.LayoutParams attr;
        if (showStatusBar) {
            attr = window.getAttributes();
            // Clearing FLAG_FULLSCREEN brings the status bar back. setAttributes is what makes the
            // window apply the change.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
        } else {
            attr = window.getAttributes();
            // Setting FLAG_FULLSCREEN hides the status bar for this window.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attr);
        }
    }
    /**
     * 获取当前进程是否是主进程。
     */
    public static boolean isMainProcess(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The package name is the default, unless the manifest sets a different process name.
        String mainProcess = info.processName;
        String currentProcess = getCurrentProcessName(context);

        // Returns false when no running entry matched, since the current name is then null.
        if (mainProcess.equals(currentProcess)) {
            return true;
        }

        return false;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Searches the app's own running processes for the entry whose pid is this process's pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Returns null when no entry has this process's pid.
        return null;
    }
}
