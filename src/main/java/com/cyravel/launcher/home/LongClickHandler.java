/*
 * Opens the host's modify page on any long click and consumes the click by returning true.
 */
package com.cyravel.launcher.home;

import android.view.View;

class LongClickHandler implements View.OnLongClickListener {

	LongClickHandler(final LauncherFragment host) {
		this.host = host;
	}

	public boolean onLongClick(View view) {
        host.openModifyPage();
		return true;
	}

	final LauncherFragment host;
}
