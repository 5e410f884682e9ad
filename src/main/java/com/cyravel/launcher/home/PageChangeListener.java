/*
 * Feeds ViewPager scroll callbacks to the page indicator. While the pager moves it passes a
 * fractional progress, negative toward the previous page and positive toward the next. When the
 * pager goes idle it commits the new position to the fragment's currentPage and resets the
 * progress.
 */
package com.cyravel.launcher.home;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final LauncherFragment owner;

    PageChangeListener(LauncherFragment fragment)
    {
        super();
        owner = fragment;
    }

	@Override
	public void onPageSelected(int position)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
		float process = 0;
		// Example from page 2: dragging toward page 1 reports position 1 with offset 0.3, giving
		// -0.7. Dragging toward page 3 reports position 2 with offset 0.3, giving 0.3. A zero
		// progress is not sent.
		if (position < owner.currentPage)
		{
			process = positionOffset - 1.0f;
		} else
		if (position == owner.currentPage)
		{
			process = positionOffset;
		}

		if (process != 0)
		{
			owner.indicator.setCurrentProcess(process);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// Only once the pager is idle are the current page and the indicator committed.
		if (state == ViewPager.SCROLL_STATE_IDLE)
		{
			owner.currentPage = owner.pager.getCurrentItem();
			owner.indicator.setCurrentIndex(owner.currentPage);
			owner.indicator.setCurrentProcess(0f);
		}
	}

}
