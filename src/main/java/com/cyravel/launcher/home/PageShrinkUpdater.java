/*
 * Each animation frame shrinks all pages and deepens their black background tint according to the
 * animated ratio.
 */
package com.cyravel.launcher.home;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

class PageShrinkUpdater implements ValueAnimator.AnimatorUpdateListener {

	PageShrinkUpdater(final LauncherFragment host) {
		this.host = host;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
        Float ratio = (Float) animation.getAnimatedValue();
        float scale = 1.0f - 0.19999999f * ratio.floatValue();
        // The cast truncates, so a ratio of 0.5 gives alpha 27, not 28, alongside a scale of 0.9.
        int color = (int) (ratio * 55f);
        for (View page : host.adapter.pages) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setBackgroundColor(Color.argb(color, 0, 0, 0));
        }
	}

	final LauncherFragment host;
}
