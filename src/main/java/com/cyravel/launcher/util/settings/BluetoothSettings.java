package com.cyravel.launcher.util.settings;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙开关。
 */
public class BluetoothSettings {

    public static boolean isEnabled() {
        // No adapter means the device has no bluetooth: shown as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the request is ignored.
        if (adapter == null)
            return;
        // enable and disable only start the change, so isEnabled may still report the old state
        // for a short time.
        if (enabled)
            adapter.enable();
        else
            adapter.disable();
    }
}
