/*
 * Orders item views in reading order, row first and then column, for ItemGridLayout.refresh.
 */
package com.cyravel.launcher.view;

import com.cyravel.launcher.model.ItemInfo;

import java.util.Comparator;

class ItemPositionComparator implements Comparator<ItemView> {

	final ItemGridLayout grid;

	ItemPositionComparator(ItemGridLayout itemgridlayout) {
		grid = itemgridlayout;
	}

	public int compareItems(ItemView itemView1, ItemView itemView2) {
		ItemInfo itemInfo1 = itemView1.getItemInfo();
		ItemInfo itemInfo2 = itemView2.getItemInfo();

		// The column only breaks ties within a row, so (column 3, row 0) sorts before (column 0,
		// row 1).
		return itemInfo1.getYIndex() != itemInfo2.getYIndex() ? itemInfo1.getYIndex()
				- itemInfo2.getYIndex() : itemInfo1.getXIndex()
				- itemInfo2.getXIndex();
	}

	@Override
	public int compare(ItemView lhs, ItemView rhs) {
		return compareItems(lhs, rhs);
	}

}
