/*
 * Deletes one item from the store through the application's item DAO; Launcher runs it on the
 * thread pool when a drag in MOVE mode starts.
 */
package com.cyravel.launcher.activity;

import com.cyravel.launcher.LauncherApplication;
import com.cyravel.launcher.model.ItemInfo;

class RemoveItemTask implements Runnable {
	final Launcher launcher;
	final ItemInfo info;

	RemoveItemTask(Launcher launcher, ItemInfo info) {
		this.launcher = launcher;
		this.info = info;
	}

	@Override
	public void run() {
		LauncherApplication.getInstance().getItemDao().deleteItem(info);
	}

}
