/*
 * A grid item view that inflates the list_item layout into itself and shows the ItemInfo's icon
 * bitmap and title.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyravel.launcher.R;
import com.cyravel.launcher.model.ItemInfo;

public class IconItemView extends ItemView {

	public IconItemView(Context context, ItemInfo itemInfo) {
		super(context, itemInfo);
		
		LayoutInflater.from(context).inflate(R.layout.list_item, this);
		
		// Has to follow the inflate, because the icon and title views exist only once the layout
		// is attached as children.
		bindViews();
	}
	
	private void bindViews() {
		ImageView icon = (ImageView) findViewById(R.id.icon);
		TextView title = (TextView) findViewById(R.id.title);
		
		icon.setImageBitmap(itemInfo.getIcon());
		title.setText(itemInfo.getTitle());
	}

}
