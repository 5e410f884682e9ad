/*
 * Toggles Wi-Fi through the application context's WifiManager; setEnabled only requests the
 * change, so isEnabled can still report the old state until the change completes.
 */
package com.cyravel.launcher.util.settings;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * WLAN开关。
 */
public class WifiSettings {

    private static WifiManager getManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isEnabled(Context context) {
        return getManager(context).isWifiEnabled();
    }

    /**
     * 状态变化由WIFI_STATE_CHANGED广播通知。
     */
    public static void setEnabled(Context context, boolean enabled) {
        getManager(context).setWifiEnabled(enabled);
    }
}
