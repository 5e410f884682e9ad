/*
 * Persists a page restructuring made by LauncherFragment.removePages. It deletes the items of the
 * dropped pages, then the dropped page indexes, then inserts the new ones. Each DAO call runs in
 * its own transaction and swallows its own errors, so a failed step does not stop the next.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.LauncherApplication;
import com.cyravel.launcher.db.ItemDao;

import java.util.List;

class SyncDatabaseTask implements Runnable
{
    final LauncherFragment owner;
    final List removedItems;
    final List removedPages;
    final List addedPages;

    SyncDatabaseTask(LauncherFragment fragment, List items, List removed, List added)
    {
        super();
        owner = fragment;
        removedItems = items;
        removedPages = removed;
        addedPages = added;
    }

	@Override
	public void run()
	{
		ItemDao dao = LauncherApplication.getInstance().getItemDao();
		dao.deleteItems(removedItems);
		dao.deletePages(removedPages);
		dao.insertPages(addedPages);
	}
}
