/*
 * Handles clicks on ShortcutGridLayout's items, reading a ShortcutItemView's package name as an
 * action name. The all-apps action is posted on the event bus as action_all_apps. Other values go
 * to ShortcutActions.launchAction, and the item's intent is started from the owner's context only
 * when that returns false.
 */
package com.cyravel.launcher.view;

import android.content.Intent;
import android.view.View;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.util.ShortcutActions;

class ShortcutClickListener implements View.OnClickListener {

	final ShortcutGridLayout owner;

	ShortcutClickListener(ShortcutGridLayout shortcutgridlayout) {
		owner = shortcutgridlayout;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof ShortcutItemView) {
			ShortcutItemView shortcut = (ShortcutItemView) view;
			ItemInfo itemInfo = shortcut.getItemInfo();
			String action = itemInfo.getPackageName();

			if ("com.cyravel.launcher.action.all".equals(action)) {
				EventBus.getInstance().dispatch(
						new Event("action_all_apps"));
			} else {
				boolean handled = ShortcutActions.launchAction(owner.context,
						action);
				if (!handled) {
					Intent intent = itemInfo.getIntent();
					// With a null intent the click does nothing.
					if (null != intent) {
						owner.context.startActivity(intent);
					}
				}
			}

		}

	}

}
