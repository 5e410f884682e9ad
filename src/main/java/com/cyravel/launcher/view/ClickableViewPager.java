package com.cyravel.launcher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that performs a long click when a touch on its empty area stays still long enough.
 * Once the long click is performed the rest of the gesture does not scroll the pages.
 */
public class ClickableViewPager extends ViewPager {

	boolean longClickPerformed;
	private Runnable longPress = new LongPressRunnable(this);
	private int touchSlop;
	private float downX;
	private float downY;

	public ClickableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			longClickPerformed = false;
			downX = ev.getX();
			downY = ev.getY();
			// The long press fires after the system long-press timeout unless the gesture cancels
			// it first.
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;

		case MotionEvent.ACTION_MOVE:
			// After the long click the moves are consumed, so the pages do not scroll.
			if (longClickPerformed)
				return true;
			// Only moving past the touch slop on either axis cancels it, so small jitter keeps the
			// long press.
			if (Math.abs(ev.getX() - downX) > touchSlop
					|| Math.abs(ev.getY() - downY) > touchSlop)
				removeCallbacks(longPress);
			break;

		default:
			// Up, cancel or a second finger: no long press any more.
			removeCallbacks(longPress);
			break;
		}

		// Every other event still reaches ViewPager, so paging keeps working.
		return super.onTouchEvent(ev);
	}

}
