/*
 * Finishes an expand by marking the panel expanded and dropping FLAG_NOT_FOCUSABLE so back and
 * menu keys arrive. It adds FLAG_NOT_TOUCH_MODAL so touches outside reach the windows behind, and
 * FLAG_WATCH_OUTSIDE_TOUCH for ACTION_OUTSIDE. It then pins y to the top anchor and applies the
 * blur.
 */
package com.cyravel.launcher.action.quicksettings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

class ShowPanelListener extends AnimatorListenerAdapter {

    final QuickSettingsPanel panel;

    ShowPanelListener(QuickSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        panel.expanded = true;
        panel.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        panel.layoutParams.y = panel.getTopAnchor();
        panel.setBlurBg(panel.blurBackground);
        panel.windowManager.updateViewLayout(panel, panel.layoutParams);
    }
}
