/*
 * When apps finish loading, asks the launcher to add the main page, which still waits for the
 * startup animation to end.
 */
package com.cyravel.launcher.activity;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventReceiver;

class AppsLoadListener implements EventReceiver {
	final Launcher launcher;

	AppsLoadListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onEvent(Event event) {
		launcher.addMainPageDelayed();
	}

}
