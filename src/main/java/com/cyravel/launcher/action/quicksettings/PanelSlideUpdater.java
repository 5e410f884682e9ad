/*
 * Moves the panel window on each animation frame: y is startY plus the animated fraction times
 * deltaY, truncated. For example, start 1895, delta -605 and fraction 0.5 give 1895 - 302 = 1593,
 * applied with updateViewLayout.
 */
package com.cyravel.launcher.action.quicksettings;

import android.animation.ValueAnimator;

class PanelSlideUpdater implements ValueAnimator.AnimatorUpdateListener {

    final QuickSettingsPanel panel;
    final int startY;
    final int deltaY;

    PanelSlideUpdater(QuickSettingsPanel panel, int startY, int deltaY) {
        this.panel = panel;
        this.startY = startY;
        this.deltaY = deltaY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float factor = (Float) (animation.getAnimatedValue());
        panel.layoutParams.y = (int) (factor * deltaY) + startY;
        panel.windowManager.updateViewLayout(panel, panel.layoutParams);
    }
}
