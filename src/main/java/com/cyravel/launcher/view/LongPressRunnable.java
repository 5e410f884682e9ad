/*
 * When run, performs the ClickableViewPager's long click only if the pager is still enabled and
 * long-clickable, setting its longClickPerformed flag first.
 */
package com.cyravel.launcher.view;

class LongPressRunnable implements Runnable {

	final ClickableViewPager owner;

	LongPressRunnable(ClickableViewPager clickableviewpager) {
		owner = clickableviewpager;
	}

	@Override
	public void run() {
		if (owner.isEnabled() && owner.isLongClickable()) {
			owner.longClickPerformed = true;
			owner.performLongClick();
		}

	}

}
