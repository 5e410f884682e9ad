/*
 * Turns a drag-start event into a DragController.startDrag call. It reads the shadow bitmap,
 * dragged item, drag mode and start point from the event's data keys. Each value is cast directly,
 * so whoever publishes the event must store exactly these types under these keys.
 */
package com.cyravel.launcher.activity;

import android.graphics.Bitmap;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventReceiver;
import com.cyravel.launcher.drag.DragMode;
import com.cyravel.launcher.model.ItemInfo;

class DragStartListener implements EventReceiver {
	final Launcher launcher;

	DragStartListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onEvent(Event event) {
		Bitmap shadow = (Bitmap) event.getData("arg_drag_shadow");
		ItemInfo itemInfo = (ItemInfo) event.getData("arg_drag_attach_info");
		DragMode action = (DragMode) event.getData("arg_drag_action");
		int[] point = (int[]) event.getData("arg_drag_start_point");
		launcher.dragController.startDrag(shadow, action, itemInfo, point);
	}

}
