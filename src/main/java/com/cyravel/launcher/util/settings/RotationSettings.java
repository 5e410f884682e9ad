/*
 * Reads and sets the system auto-rotate switch; only a stored value of 1 counts as on, and a
 * missing setting reads as off.
 */
package com.cyravel.launcher.util.settings;

import android.content.Context;
import android.provider.Settings;

/**
 * 自动旋转屏幕开关。
 */
public class RotationSettings {

    public static boolean isEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void setEnabled(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }
}
