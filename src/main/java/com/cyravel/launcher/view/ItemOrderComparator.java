/*
 * Sorts shortcut item views by ItemInfo column index in ascending order;
 * ShortcutGridLayout.refresh uses it to re-add children left to right.
 */
package com.cyravel.launcher.view;

import java.util.Comparator;

class ItemOrderComparator implements Comparator<ShortcutItemView> {

	final ShortcutGridLayout owner;

	ItemOrderComparator(ShortcutGridLayout shortcutgridlayout) {
		owner = shortcutgridlayout;
	}

	public int compareItems(ShortcutItemView itemView1,
			ShortcutItemView itemView2) {
		int pos1 = itemView1.getItemInfo().getXIndex();
		int pos2 = itemView2.getItemInfo().getXIndex();
		// Columns 3 and 1 give 2, so column 1 sorts first.
		return pos1 - pos2;
	}

	@Override
	public int compare(ShortcutItemView lhs, ShortcutItemView rhs) {
		return compareItems(lhs, rhs);
	}

}
