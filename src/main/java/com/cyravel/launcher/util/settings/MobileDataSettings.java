package com.cyravel.launcher.util.settings;

import android.content.Context;
import android.provider.Settings;

/**
 * 移动数据开关：MobileDataObserver监听的"mobile_data"设置。
 */
public class MobileDataSettings {

    /**
     * Key of the setting in Settings.Secure.
     */
    private static final String MOBILE_DATA = "mobile_data";

    public static boolean isEnabled(Context context) {
        // Data is on by default, as the system treats a missing value.
        return Settings.Secure.getInt(context.getContentResolver(), MOBILE_DATA, 1) == 1;
    }

    public static void setEnabled(Context context, boolean enabled) {
        // Writing Settings.Secure needs the WRITE_SECURE_SETTINGS permission.
        Settings.Secure.putInt(context.getContentResolver(), MOBILE_DATA, enabled ? 1 : 0);
    }
}
