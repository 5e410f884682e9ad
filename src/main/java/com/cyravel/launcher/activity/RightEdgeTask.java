/*
 * Delayed task that Launcher posts when a drag lingers at the right screen edge; it advances the
 * main page by one page.
 */
package com.cyravel.launcher.activity;

import com.cyravel.launcher.home.LauncherFragment;

class RightEdgeTask implements Runnable {
	final Launcher launcher;
	final LauncherFragment mainPage;

	RightEdgeTask(Launcher launcher, LauncherFragment mainPage) {
		this.launcher = launcher;
		this.mainPage = mainPage;
	}

	@Override
	public void run() {
		mainPage.nextPage();
	}

}
