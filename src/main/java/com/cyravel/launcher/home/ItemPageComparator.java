/*
 * Orders items by ascending page index, using the difference of the two indexes. LauncherFragment
 * sorts items with it so that buildPageViews sees each page's items as one run. Items on the same
 * page keep their prior order because Collections.sort is stable.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.model.ItemInfo;

import java.util.Comparator;

class ItemPageComparator implements Comparator<ItemInfo>
{
    final LauncherFragment owner;

    ItemPageComparator(LauncherFragment fragment)
    {
        super();
        owner = fragment;
    }

	public int compareByPage(ItemInfo itemInfo1, ItemInfo itemInfo2)
	{
		return itemInfo1.getPageIndex() - itemInfo2.getPageIndex();
	}

	@Override
	public int compare(ItemInfo lhs, ItemInfo rhs)
	{
		return compareByPage(lhs, rhs);
	}

}
