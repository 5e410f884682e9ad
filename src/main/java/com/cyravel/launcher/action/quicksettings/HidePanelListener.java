/*
 * Finishes a collapse by marking the panel collapsed and restoring the non-focusable flags, so key
 * events and outside-touch events stop arriving. It then moves the window from the bottom anchor
 * to the hide anchor so a touch-slop strip stays grabbable, removes the blur and applies the
 * layout.
 */
package com.cyravel.launcher.action.quicksettings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

class HidePanelListener extends AnimatorListenerAdapter {

    final QuickSettingsPanel panel;

    HidePanelListener(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        panel.expanded = false;
        panel.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        panel.layoutParams.y = panel.getHideAnchor();
        panel.setBlurBg(null);
        panel.windowManager.updateViewLayout(panel, panel.layoutParams);
    }
}
