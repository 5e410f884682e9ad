/*
 * Reloads the fragment's app pages when an event's "arg_all_app_changed" flag is true; a false
 * flag changes nothing.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventReceiver;

class AppChangedListener implements EventReceiver {

	AppChangedListener(final AppPagerFragment appPagerFragment) {
		fragment = appPagerFragment;
	}

	public void onEvent(Event event) {
		if (((Boolean)event.getData("arg_all_app_changed")).booleanValue()) {
			fragment.loadApps();
		}
	}

	final AppPagerFragment fragment;
}
