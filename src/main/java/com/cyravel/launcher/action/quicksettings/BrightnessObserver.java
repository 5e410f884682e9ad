/*
 * Observes the brightness settings. On each change it copies the current system brightness into
 * the panel's slider, then calls refreshBrightness to resync the auto button icon and the slider
 * dimming.
 */
package com.cyravel.launcher.action.quicksettings;

import android.database.ContentObserver;
import android.os.Handler;

import com.cyravel.launcher.util.settings.BrightnessSettings;

class BrightnessObserver extends ContentObserver {

    final QuickSettingsPanel panel;

    BrightnessObserver(QuickSettingsPanel panel,
                       Handler handler) {
        super(handler);
        this.panel = panel;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        panel.brightnessSlider.setProgress(BrightnessSettings.getBrightness(panel.context));
        panel.refreshBrightness();
    }
}
