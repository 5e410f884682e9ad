/*
 * Handles a tap on any quick-settings button by flipping the matching system setting. Where the
 * new state is known at once, it also repaints that button's icon. When Wi-Fi, mobile data or
 * rotation is turned on, the icon is left to StatusReceiver or the observers, which repaint once
 * the system reports the change. After every click, including ids not handled below, the panel's
 * auto-hide task is scheduled, so the panel collapses shortly afterwards.
 */
package com.cyravel.launcher.action.quicksettings;

import android.view.View;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.settings.BluetoothSettings;
import com.cyravel.launcher.util.settings.BrightnessSettings;
import com.cyravel.launcher.util.settings.FlashlightSettings;
import com.cyravel.launcher.util.settings.MobileDataSettings;
import com.cyravel.launcher.util.settings.PolicySettings;
import com.cyravel.launcher.util.settings.RotationSettings;
import com.cyravel.launcher.util.settings.WifiSettings;
import com.cyravel.launcher.util.HandlerUtils;

class ButtonClickListener implements View.OnClickListener {

    final QuickSettingsPanel panel;

    ButtonClickListener(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    /**
     * Each case reads the current state before writing its opposite, so a second tap reverses the
     * first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qs_bluetooth:
                if (BluetoothSettings.isEnabled()) {
                    BluetoothSettings.setEnabled(false);
                    panel.bluetoothButton
                            .setBackgroundResource(R.drawable.bluetooth_off);
                } else {
                    BluetoothSettings.setEnabled(true);
                    panel.bluetoothButton
                            .setBackgroundResource(R.drawable.bluetooth_on);
                }
                break;
            // Turning data off repaints at once. Turning it on waits for MobileDataObserver, so
            // the on icon appears only if the mobile_data setting really changes.
            case R.id.qs_data:
                if (MobileDataSettings.isEnabled(panel.context)) {
                    MobileDataSettings.setEnabled(panel.context, false);
                    panel.dataButton.setBackgroundResource(R.drawable.gprs_off);
                } else {
                    MobileDataSettings.setEnabled(panel.context, true);
                    // data connection status change in callback
                }
                break;
            case R.id.qs_wifi:
                if (WifiSettings.isEnabled(panel.context)) {
                    WifiSettings.setEnabled(panel.context, false);
                    /*
                     * wifi state change will be reflected in BroadcastReceiver
                     */
                    panel.wifiButton.setBackgroundResource(R.drawable.wifi_off);
                } else {
                    /*
                     * wifi state change will be reflected in BroadcastReceiver
                     */
                    WifiSettings.setEnabled(panel.context, true);
                }
                break;
            // Enabling leaves the icon to RotationObserver, which repaints when the accelerometer
            // rotation setting changes.
            case R.id.qs_rotation:
                if (RotationSettings.isEnabled(panel.context)) {
                    RotationSettings.setEnabled(panel.context, false);
                    panel.rotationButton
                            .setBackgroundResource(R.drawable.flip_screen_off);
                } else {
                    RotationSettings.setEnabled(panel.context, true);
                    // rotation state change is reflected in RotationObserver
                }
                break;
            // The view with id qs_sound drives the flashlight toggle.
            case R.id.qs_sound:
                if (FlashlightSettings.isEnabled()) {
                    FlashlightSettings.setEnabled(false);
                    panel.flashlightButton.setBackgroundResource(R.drawable.flashlight_off);
                } else {
                    FlashlightSettings.setEnabled(true);
                    panel.flashlightButton
                            .setBackgroundResource(R.drawable.flashlight_on);
                }
                break;
            // This button opens the device admin settings instead of toggling a state.
            case R.id.qs_disable_admin:
                PolicySettings.openSettings(panel.context);
                break;
            // Auto mode dims the slider to 0.4 alpha and manual mode restores full alpha. These
            // are the same values refreshBrightness uses, so both paths look the same.
            case R.id.qs_brightness_auto:
                if (BrightnessSettings.isAutoMode(panel.context)) {
                    BrightnessSettings.setAutoMode(panel.context, false);
                    panel.brightnessAutoButton.setBackgroundResource(R.drawable.brightness);
                    panel.brightnessSlider.setAlpha(1.0f);
                } else {
                    BrightnessSettings.setAutoMode(panel.context, true);
                    panel.brightnessAutoButton.setBackgroundResource(R.drawable.brightness_auto);
                    panel.brightnessSlider.setAlpha(0.4f);
                }
                break;
        }
        // Schedules collapse through HandlerUtils with a 300 ms delay, which lets the new icon
        // show before the panel slides away.
        HandlerUtils.postDelayed(panel.autoHideTask, 300L);

    }

}
