/*
 * Broadcasts a "notify_modify_page_clicked" event on the shared event bus for each click; neither
 * the clicked view nor the fragment is sent with it.
 */
package com.cyravel.launcher.home;

import android.view.View;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventBus;

class ModifyPageClickListener implements View.OnClickListener {

	ModifyPageClickListener(PreviewFragment previewfragment) {
		fragment = previewfragment;
	}

	public void onClick(View view) {
		EventBus.getInstance().dispatch(new Event("notify_modify_page_clicked"));
	}

	final PreviewFragment fragment;
}
