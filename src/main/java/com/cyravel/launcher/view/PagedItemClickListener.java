/*
 * Starts the intent of a clicked IconItemView from the layout's context. Unlike the grid and
 * shortcut listeners, it tries no shortcut actions, and an item without an intent does nothing.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyravel.launcher.model.ItemInfo;

class PagedItemClickListener implements View.OnClickListener {

	final PagedGridLayout layout;

	PagedItemClickListener(PagedGridLayout pagedGridLayout) {
		layout = pagedGridLayout;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof IconItemView) {
			ItemInfo itemInfo = ((IconItemView) view).getItemInfo();
			Intent intent = itemInfo.getIntent();
			if (null != intent) {
				Context context = layout.getContext();
				context.startActivity(intent);
			}
		}

	}

}
