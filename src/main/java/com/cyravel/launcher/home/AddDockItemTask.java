/*
 * Runnable that persists one dock item by appending it to the item table through ItemDao.saveItem
 * without clearing other rows. LauncherFragment submits it to ThreadPool after updating the dock.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.LauncherApplication;
import com.cyravel.launcher.model.ItemInfo;

class AddDockItemTask implements Runnable
{
    final LauncherFragment owner;
    final ItemInfo item;

    AddDockItemTask(LauncherFragment fragment, ItemInfo info)
    {
        super();
        owner = fragment;
        item = info;
    }

	@Override
	public void run()
	{
		LauncherApplication.getInstance().getItemDao().saveItem(item, false);
	}
}
