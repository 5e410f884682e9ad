/*
 * Runnable that persists one page item by appending it to the item table via ItemDao.saveItem,
 * leaving existing rows in place. LauncherFragment queues it on ThreadPool after placing the item.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.LauncherApplication;
import com.cyravel.launcher.model.ItemInfo;

class AddShortcutTask implements Runnable
{
    final LauncherFragment owner;
    final ItemInfo item;

    AddShortcutTask(LauncherFragment fragment, ItemInfo info)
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
