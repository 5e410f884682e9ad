/*
 * On each animation frame, scales every page and darkens its background in step with the animated
 * ratio.
 */
package com.cyravel.launcher.home;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

class PageShrinkFadeUpdater implements ValueAnimator.AnimatorUpdateListener {

	PageShrinkFadeUpdater(final LauncherFragment host) {
		this.host = host;
	}
	public void onAnimationUpdate(ValueAnimator animation) {
        Float ratio = (Float) animation.getAnimatedValue();
        // Ratio 0 leaves pages full size and untinted, ratio 1 gives about 0.8 and alpha 55; 0.5
        // gives 0.9 and 27.
        float scale = 1.0f - 0.19999999f * ratio.floatValue();
        int color = (int) (ratio * 55f);
        for (View page : host.adapter.pages) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setBackgroundColor(Color.argb(color, 0, 0, 0));
        }
	}

	final LauncherFragment host;
}
