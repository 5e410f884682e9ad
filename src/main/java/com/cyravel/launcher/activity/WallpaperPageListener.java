/*
 * Drives the chooser's dot indicator from pager scrolling: a fractional progress while dragging,
 * then the settled index once scrolling stops.
 */
package com.cyravel.launcher.activity;

import android.support.v4.view.ViewPager;

class WallpaperPageListener implements ViewPager.OnPageChangeListener {
	final WallPaperChooser activity;

	WallpaperPageListener(WallPaperChooser activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The pager reports the left page of the visible pair, so going back from page 2 gives
		// position 1; an offset of 0.7 becomes -0.3, a negative progress toward the previous dot.
		if (position < activity.currentPage) {
			positionOffset -= 1.0f;
		} else if (position == activity.currentPage) {
		} else {
			// Positions past the current page are ignored by forcing the offset to zero, which the
			// check below skips.
			positionOffset = 0.0f;
		}
		if (positionOffset != 0.0f) {
			activity.indicator.setCurrentProcess(positionOffset);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once scrolling stops, the settled page becomes current and the progress resets to zero.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.currentPage = activity.viewPager.getCurrentItem();
			activity.indicator.setCurrentIndex(activity.currentPage);
			activity.indicator.setCurrentProcess(0.0f);
		}
	}

}
