/*
 * Opens the host's modify page once a scale gesture ends; the ratio reported at the end is
 * ignored.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.view.OnScaleEndListener;

class ScaleProgressListener implements OnScaleEndListener {

	ScaleProgressListener(final LauncherFragment host) {
		this.host = host;
	}

    @Override
    public void onScaleEnd(float ratio) {
        host.openModifyPage();
    }

	final LauncherFragment host;
}
