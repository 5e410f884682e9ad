package com.cyravel.launcher.view;

import com.cyravel.launcher.model.ItemInfo;

import java.util.Comparator;

/**
 * Orders items row-major: by row, then by column.
 */
class ItemPositionComparator implements Comparator {

	final ItemGridLayout grid;

	ItemPositionComparator(ItemGridLayout itemgridlayout) {
		grid = itemgridlayout;
	}

	public int compareItems(ItemView itemView1, ItemView itemView2) {
		ItemInfo itemInfo1 = itemView1.getItemInfo();
		ItemInfo itemInfo2 = itemView2.getItemInfo();

		return itemInfo1.getYIndex() != itemInfo2.getYIndex() ? itemInfo1.getYIndex()
				- itemInfo2.getYIndex() : itemInfo1.getXIndex()
				- itemInfo2.getXIndex();
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareItems((ItemView) obj, (ItemView) obj1);
	}

}
