/*
 * When the animator it listens to ends, sets the DeleteZone's animationFinished flag and
 * invalidates the zone so its next draw sees the finished state.
 */
package com.cyravel.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DeleteZoneAnimatorListener extends AnimatorListenerAdapter {

	final DeleteZone zone;

	DeleteZoneAnimatorListener(DeleteZone deletezone) {
		zone = deletezone;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);

		zone.animationFinished = true;
		zone.invalidate();
	}

}
