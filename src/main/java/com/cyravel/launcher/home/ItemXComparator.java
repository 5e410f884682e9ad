/*
 * Orders items by ascending column index. LauncherFragment sorts the dock items with it so the
 * dock receives them from left to right. Equal columns keep their prior order because
 * Collections.sort is stable.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.model.ItemInfo;

import java.util.Comparator;

class ItemXComparator implements Comparator<ItemInfo>
{
    final LauncherFragment owner;

    ItemXComparator(LauncherFragment fragment)
    {
        super();
        owner = fragment;
    }

	public int compareByX(ItemInfo itemInfo1, ItemInfo itemInfo2)
	{
		return itemInfo1.getXIndex() - itemInfo2.getXIndex();
	}

	@Override
	public int compare(ItemInfo lhs, ItemInfo rhs)
	{
		return compareByX(lhs, rhs);
	}
}
