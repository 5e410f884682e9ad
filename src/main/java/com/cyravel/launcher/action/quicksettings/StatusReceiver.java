/*
 * Broadcast receiver registered by the panel while it is attached. It checks the action and
 * repaints the Wi-Fi, data or Bluetooth icon, or shows or hides the admin button. It covers the
 * states that ButtonClickListener leaves to callbacks.
 */
package com.cyravel.launcher.action.quicksettings;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.settings.MobileDataSettings;
import com.cyravel.launcher.util.settings.PolicySettings;

class StatusReceiver extends BroadcastReceiver {

    final QuickSettingsPanel panel;

    StatusReceiver(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            // Only the settled enabled and disabled states repaint; enabling, disabling and
            // unknown leave the icon unchanged.
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                panel.wifiButton.setBackgroundResource(R.drawable.wifi_on);
            } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                panel.wifiButton.setBackgroundResource(R.drawable.wifi_off);
            }
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent
                .getAction())) {
            // While airplane mode is on, the data icon is forced off. When it ends, the mobile
            // data setting is read again.
            boolean airplaneMode = intent.getBooleanExtra("state", false);
            if (airplaneMode)
                panel.dataButton.setBackgroundResource(R.drawable.gprs_off);
            else
                panel.dataButton
                        .setBackgroundResource(MobileDataSettings.isEnabled(context) ? R.drawable.gprs_on
                                : R.drawable.gprs_off);
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED
                .equals(intent.getAction())) {
            // A missing extra counts as disconnected and sets the off icon, while connecting and
            // disconnecting leave the icon unchanged. This tracks connection state, not whether
            // the adapter is on.
            int btState = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_CONNECTION_STATE,
                    BluetoothAdapter.STATE_DISCONNECTED);
            if (btState == BluetoothAdapter.STATE_CONNECTED)
                panel.bluetoothButton
                        .setBackgroundResource(R.drawable.bluetooth_on);
            else if (btState == BluetoothAdapter.STATE_DISCONNECTED)
                panel.bluetoothButton.setBackgroundResource(R.drawable.bluetooth_off);
        } else if (DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED.equals(intent.getAction())) {
            // Same visibility rule that bindButtons applies when the panel is built.
            if (PolicySettings.isActive(context))
                panel.policyButton.setVisibility(View.VISIBLE);
            else
                panel.policyButton.setVisibility(View.GONE);
        }
    }
}
