/*
 * Handles clicks on IconItemView children of an ItemGridLayout, reading the item's package name as
 * an action name. The all-apps action is posted on the event bus as action_all_apps. Other values
 * go to ShortcutActions.launchAction, and the item's intent is started only when that returns
 * false.
 */
package com.cyravel.launcher.view;

import android.content.Intent;
import android.view.View;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.util.ShortcutActions;

class GridClickListener implements View.OnClickListener {

	final ItemGridLayout grid;

	GridClickListener(ItemGridLayout itemgridlayout) {
		grid = itemgridlayout;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof IconItemView) {
			IconItemView iconView = (IconItemView) view;

			ItemInfo itemInfo = iconView.getItemInfo();
			String action = itemInfo.getPackageName();

			if ("com.cyravel.launcher.action.all".equals(action)) {
				EventBus.getInstance().dispatch(
						new Event("action_all_apps"));
			} else {
				boolean handled = ShortcutActions.launchAction(grid.context,
						action);
				if (!handled) {
					Intent intent = itemInfo.getIntent();
					// An item with no handled action and a null intent does nothing when clicked.
					if (null != intent)
						grid.context.startActivity(intent);
				}
			}
		}
	}

}
