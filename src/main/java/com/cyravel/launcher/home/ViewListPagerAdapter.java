/*
 * Pager adapter over grid pages that the host can swap with setPages. It copies each incoming
 * list, so later edits to the caller's list reach the pager only through another setPages call,
 * which also refreshes the pager.
 */
package com.cyravel.launcher.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.view.ItemGridLayout;

import java.util.ArrayList;
import java.util.List;

class ViewListPagerAdapter extends PagerAdapter {

	List<ItemGridLayout> pages;

	ViewListPagerAdapter(List<ItemGridLayout> list) {
		pages = new ArrayList<ItemGridLayout>(list);
	}

 	public int getCount() {
		return pages.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		ItemGridLayout page = pages.get(position);
		// A page still attached to another parent is detached first, since a view can be added to
		// only one parent.
		if (page.getParent() != null)
			((ViewGroup) page.getParent()).removeView(page);
		container.addView(page);
		return page;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setPages(List<ItemGridLayout> list) {
		pages = new ArrayList<ItemGridLayout>(list);
		notifyDataSetChanged();
	}

	public int getItemPosition(Object object) {
		// setPages hands in newly built views, so a view no longer listed is dropped.
		int position = pages.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
