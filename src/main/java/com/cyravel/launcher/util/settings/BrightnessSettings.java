/*
 * Reads and writes the system screen brightness and its automatic mode through Settings.System,
 * using the content resolver of whatever context is passed in.
 */
package com.cyravel.launcher.util.settings;

import android.content.Context;
import android.provider.Settings;

/**
 * 屏幕亮度：亮度值0..255与自动模式。
 */
public class BrightnessSettings {

    /**
     * Falls back to 255, full brightness, when the setting has never been stored.
     */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * A missing mode counts as manual, so only an automatic mode that is actually stored returns
     * true.
     */
    public static boolean isAutoMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void setAutoMode(Context context, boolean auto) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
}
