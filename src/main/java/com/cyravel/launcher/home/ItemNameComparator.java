/*
 * Orders items by title with String.compareTo, a case-sensitive comparison in which, for example,
 * "Zoo" sorts before "apple".
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.model.ItemInfo;

import java.util.Comparator;

class ItemNameComparator implements Comparator<ItemInfo> {

	ItemNameComparator(final AppPagerFragment appPagerFragment) {
		fragment = appPagerFragment;
	}

    public int compare(ItemInfo item1, ItemInfo item2) {
    	return item1.getTitle().compareTo(item2.getTitle());
    }

	final AppPagerFragment fragment;

}
