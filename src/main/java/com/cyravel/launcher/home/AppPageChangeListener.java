/*
 * Keeps the fragment's page state and indicator in step with the ViewPager as it scrolls and
 * settles.
 */
package com.cyravel.launcher.home;

import android.support.v4.view.ViewPager;

class AppPageChangeListener implements ViewPager.OnPageChangeListener {

	AppPageChangeListener(final AppPagerFragment fragment) {
		this.fragment = fragment;
	}

	public void onPageScrollStateChanged(int state) {
		// Once scrolling settles, the shown page is stored in both the instance and static fields,
		// and partial progress is cleared.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			fragment.currentPage = fragment.viewPager.getCurrentItem();
			fragment.savedPage = fragment.currentPage;
			fragment.indicator.setCurrentIndex(fragment.currentPage);
			fragment.indicator.setCurrentProcess(0.0F);
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Dragging back gives negative progress, e.g. position 2 offset 0.7 with current 3 gives
		// -0.3; positions ahead of current give 0, which is skipped.
		if (position < fragment.currentPage)
		positionOffset--;
		else
		if (position != fragment.currentPage)
		positionOffset = 0.0F;
		if (positionOffset != 0.0F)
		fragment.indicator.setCurrentProcess(positionOffset);
	}

	public void onPageSelected(int position) {
	}

	final AppPagerFragment fragment;
}
