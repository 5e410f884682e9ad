/*
 * Observes the accelerometer rotation setting and repaints the rotation button from
 * RotationSettings on every change. That includes the change made when ButtonClickListener enables
 * rotation without repainting.
 */
package com.cyravel.launcher.action.quicksettings;

import android.database.ContentObserver;
import android.os.Handler;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.settings.RotationSettings;

class RotationObserver extends ContentObserver {


    final QuickSettingsPanel panel;

    RotationObserver(QuickSettingsPanel panel, Handler handler) {
        super(handler);
        this.panel = panel;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        panel.rotationButton
                .setBackgroundResource(RotationSettings
                        .isEnabled(panel.context) ? R.drawable.flip_screen_on
                        : R.drawable.flip_screen_off);
    }
}
