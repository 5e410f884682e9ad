/*
 * Handles the modify-page event while the preview fragment is showing. It removes the preview's
 * listed pages from the main page and then pops the back stack to return to it. When any other
 * fragment is in the container, the event is ignored.
 */
package com.cyravel.launcher.activity;

import android.app.Fragment;
import android.app.FragmentManager;

import com.cyravel.launcher.R;
import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventReceiver;
import com.cyravel.launcher.home.LauncherFragment;
import com.cyravel.launcher.home.PreviewFragment;

class ModifyPageListener implements EventReceiver {
	final Launcher launcher;

	ModifyPageListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onEvent(Event event) {
		FragmentManager fragmentManager = launcher.getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
		if (fragment != null && fragment instanceof PreviewFragment) {
			LauncherFragment mainPage = (LauncherFragment) fragmentManager
					.findFragmentByTag("MainPageFragment");
			launcher.restoreFragmentState((PreviewFragment) fragment, mainPage);
			// Any error from popping is swallowed.
			try {
				fragmentManager.popBackStackImmediate();
			} catch (Throwable e) {
			}
		}
	}

}
