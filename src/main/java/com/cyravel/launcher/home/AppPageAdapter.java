/*
 * Serves a fixed list of prebuilt grid pages to a ViewPager. Each page view is its own key object:
 * it is added to the container when instantiated and removed by position when destroyed.
 */
package com.cyravel.launcher.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.view.PagedGridLayout;

import java.util.List;

class AppPageAdapter  extends PagerAdapter {

	List pages;

	AppPageAdapter(List list) {
		pages = list;
	}

	public int getCount() {
		return pages.size();
	}

	public Object instantiateItem(ViewGroup viewgroup, int i) {
		PagedGridLayout gridLayout = (PagedGridLayout) pages.get(i);
		viewgroup.addView(gridLayout);
		return gridLayout;
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View)pages.get(i));
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
