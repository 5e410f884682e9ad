/*
 * Sizes the delete zone to the page-top height carried by the page-scaled event and shows it;
 * Launcher's onDragCancel hides it again.
 */
package com.cyravel.launcher.activity;

import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventReceiver;

class PageTopListener implements EventReceiver {
	final Launcher launcher;

	PageTopListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onEvent(Event event) {
		ViewGroup.LayoutParams lp = launcher.deleteZone.getLayoutParams();
		// The value is unboxed from Integer, so the event must carry it under this key.
		lp.height = (Integer) event.getData("arg_page_top");
		launcher.deleteZone.setLayoutParams(lp);
		launcher.deleteZone.setVisibility(View.VISIBLE);
	}

}
