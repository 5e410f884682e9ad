package com.cyravel.launcher.home;

import android.support.v4.view.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {

	PageChangeListener2(final AppPagerFragment fragment) {
		this.fragment = fragment;
	}

	public void onPageScrollStateChanged(int i) {
		// The settled page becomes current and is kept in the static savedPage so a recreated
		// fragment reopens there.
		if (i == ViewPager.SCROLL_STATE_IDLE) {
			fragment.currentPage = fragment.viewPager.getCurrentItem();
			fragment.savedPage = fragment.currentPage;
			fragment.indicator.setCurrentIndex(fragment.currentPage);
			fragment.indicator.setCurrentProcess(0.0F);
		}
	}

	/**
	 * Scrolling left gives a negative progress (offset minus 1); pages not next to the current one
	 * give 0, which is not sent.
	 */
	public void onPageScrolled(int i, float f, int j) {
		if (i < fragment.currentPage)
		f--;
		else
		if (i != fragment.currentPage)
		f = 0.0F;
		if (f != 0.0F)
		fragment.indicator.setCurrentProcess(f);
	}

	public void onPageSelected(int i) {
	}

	final AppPagerFragment fragment;
}
