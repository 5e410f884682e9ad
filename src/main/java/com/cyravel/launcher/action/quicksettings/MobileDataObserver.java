/*
 * Observes the mobile_data setting and repaints the data button from MobileDataSettings on every
 * change. ButtonClickListener relies on it to show the on icon after data is enabled.
 */
package com.cyravel.launcher.action.quicksettings;

import android.database.ContentObserver;
import android.os.Handler;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.settings.MobileDataSettings;

class MobileDataObserver extends ContentObserver {


    final QuickSettingsPanel panel;

    MobileDataObserver(QuickSettingsPanel panel, Handler handler) {
        super(handler);
        this.panel = panel;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        panel.dataButton
                .setBackgroundResource(MobileDataSettings.isEnabled(panel.context) ? R.drawable.gprs_on
                        : R.drawable.gprs_off);

    }
}
