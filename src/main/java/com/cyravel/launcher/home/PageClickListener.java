/*
 * Lets a tap on the indicator move the pager, but only to a page next to the current one. Taps two
 * or more dots away are ignored.
 */
package com.cyravel.launcher.home;

import com.cyravel.launcher.view.OnIndexChangedListener;

class PageClickListener implements OnIndexChangedListener
{
    final LauncherFragment owner;

    PageClickListener(LauncherFragment fragment)
    {
        super();
        owner = fragment;
    }

	@Override
	public void onIndexChanged(int index)
	{
		if (Math.abs(owner.currentPage - index) == 1)
		{
			owner.pager.setCurrentItem(index, true);
		}
	}
}
