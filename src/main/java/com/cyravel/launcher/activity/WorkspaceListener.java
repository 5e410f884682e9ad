/*
 * On the all-apps action, shows the workspace fragment in the container, reusing any existing
 * instance found by tag. The replace goes on the back stack, so the back key or
 * popBackStackImmediate returns to the previous fragment.
 */
package com.cyravel.launcher.activity;

import android.app.FragmentManager;

import com.cyravel.launcher.R;
import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventReceiver;
import com.cyravel.launcher.home.AppPagerFragment;

class WorkspaceListener implements EventReceiver {

	final Launcher launcher;

	WorkspaceListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onEvent(Event event) {
		FragmentManager fragmentManager = launcher.getFragmentManager();
		AppPagerFragment workspace = (AppPagerFragment) fragmentManager
				.findFragmentByTag("WorkspaceFragment");
		if (workspace == null) {
			workspace = new AppPagerFragment();
		}
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, workspace, "WorkspaceFragment")
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

}
