/*
 * Event receiver that rebuilds the fragment's dock and pages through reloadItems for any event it
 * gets, ignoring the event's contents.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventReceiver;

class ReloadListener implements EventReceiver
{
    final LauncherFragment owner;

    ReloadListener(LauncherFragment fragment)
    {
        super();
        owner = fragment;
    }

	@Override
	public void onEvent(Event e)
	{
		owner.reloadItems();
	}
}
