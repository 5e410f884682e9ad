/*
 * Scrolls the pager, animated, to a tapped indicator index only when it neighbours the current
 * page: from page 2, only 1 or 3.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.view.OnIndexChangedListener;

class IndicatorClickListener implements OnIndexChangedListener {

	IndicatorClickListener(final AppPagerFragment appPagerFragment) {
		fragment = appPagerFragment;
	}

	public void onIndexChanged(int i) {
		if (Math.abs(fragment.currentPage - i) != 1)
			return;
		
		fragment.viewPager.setCurrentItem(i, true);
	}

	final AppPagerFragment fragment;
}
