/*
 * Adds the main LauncherFragment to the fragment container under the tag "MainPageFragment", then
 * hides the startup SVG and clears the overlay tint; commitAllowingStateLoss lets it run even
 * after state is saved.
 */
package com.cyravel.launcher.activity;

import android.app.FragmentManager;
import android.view.View;

import com.cyravel.launcher.R;
import com.cyravel.launcher.home.LauncherFragment;

class AddMainPageTask implements Runnable {
	final Launcher launcher;

	AddMainPageTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		FragmentManager fragmentManager = launcher.getFragmentManager();
		LauncherFragment mainPage = new LauncherFragment();
		fragmentManager.beginTransaction()
				.add(R.id.fragment_container, mainPage, "MainPageFragment")
				.commitAllowingStateLoss();
		launcher.svgView.setVisibility(View.GONE);
		// Color 0 is fully transparent and replaces the half-transparent black that initViews set.
		launcher.overlayView.setBackgroundColor(0);
	}

}
