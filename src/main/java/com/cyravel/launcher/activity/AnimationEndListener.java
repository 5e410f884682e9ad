/*
 * Marks the startup path animation as finished and asks the launcher to add the main page, which
 * waits on app loading too.
 */
package com.cyravel.launcher.activity;

import com.cyravel.svg.PathAnimationListener;

class AnimationEndListener implements PathAnimationListener {
	final Launcher launcher;

	AnimationEndListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onAnimationEnd() {
		launcher.animationEnded = true;
		launcher.addMainPageDelayed();
	}

}
