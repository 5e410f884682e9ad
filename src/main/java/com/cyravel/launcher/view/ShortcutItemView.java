/*
 * Dock item view that adds a single ImageView filling the whole view, showing the icon bitmap the
 * item holds when the view is constructed.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.widget.ImageView;

import com.cyravel.launcher.model.ItemInfo;

/**
 * Dock item: only the item's icon, filling the view.
 */
public class ShortcutItemView extends ItemView {

	public ShortcutItemView(Context context, ItemInfo itemInfo) {
		super(context, itemInfo);

		ImageView icon = new ImageView(context);
		icon.setImageBitmap(itemInfo.getIcon());
		addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

}
