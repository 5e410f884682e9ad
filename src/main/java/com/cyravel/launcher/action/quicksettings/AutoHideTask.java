/*
 * Runnable that collapses the given quick settings panel; click handling schedules it after a
 * delay.
 */
package com.cyravel.launcher.action.quicksettings;

class AutoHideTask implements Runnable {

    final QuickSettingsPanel panel;

    AutoHideTask(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.collapse();
    }
}
