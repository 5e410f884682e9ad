/*
 * Hands a long press to its ItemView's startDrag and reports that result as whether the press was
 * consumed.
 */
package com.cyravel.launcher.view;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

	final ItemView itemView;

	ItemLongClickListener(ItemView itemview) {
		itemView = itemview;
	}

	@Override
	public boolean onLongClick(View view) {
		return itemView.startDrag(view);
	}

}
