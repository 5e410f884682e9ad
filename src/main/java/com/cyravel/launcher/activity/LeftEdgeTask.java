/*
 * Delayed task that Launcher posts when a drag lingers at the left screen edge; it turns the main
 * page back one page.
 */
package com.cyravel.launcher.activity;

import com.cyravel.launcher.home.LauncherFragment;

class LeftEdgeTask implements Runnable {
	final Launcher launcher;
	final LauncherFragment mainPage;

	LeftEdgeTask(Launcher launcher, LauncherFragment mainPage) {
		this.launcher = launcher;
		this.mainPage = mainPage;
	}

	@Override
	public void run() {
		mainPage.previousPage();
	}

}
