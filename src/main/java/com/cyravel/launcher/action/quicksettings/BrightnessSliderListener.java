/*
 * Switches brightness to manual and writes the level that the slider reports, scaled by 255 and
 * truncated, so a factor of 0.5 gives 127. It also restores full slider alpha and the manual icon,
 * matching refreshBrightness.
 */
package com.cyravel.launcher.action.quicksettings;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.settings.BrightnessSettings;
import com.cyravel.launcher.view.OnZoomChangeListener;

class BrightnessSliderListener implements OnZoomChangeListener {

    final QuickSettingsPanel panel;

    BrightnessSliderListener(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onZoomChanged(float factor) {
        BrightnessSettings.setAutoMode(panel.context, false);
        BrightnessSettings.setBrightness(panel.context, (int) (factor * 255));
        panel.brightnessSlider.setAlpha(1.0f);
        panel.brightnessAutoButton.setBackgroundResource(R.drawable.brightness);
    }
}
