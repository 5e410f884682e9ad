package com.cyravel.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that watches every touch for a pinch. A pinch takes the gesture from the
 * children; when it ends, OnScaleEndListener gets the factor and the rest of the gesture is eaten.
 */
public class ScaleDetectorLayout extends RelativeLayout {

	boolean scaleEnded;
	OnScaleEndListener onScaleEndListener;
	private ScaleGestureDetector detector;

	public ScaleDetectorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		detector = new ScaleGestureDetector(context, new ScaleListener(this));
	}

	public void setScaleListener(OnScaleEndListener listener) {
		onScaleEndListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each new gesture starts with the pinch flag cleared.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			scaleEnded = false;
		// The detector sees every event, including those going to children, so a pinch is noticed
		// anywhere.
		detector.onTouchEvent(ev);
		// Once this returns true the children get ACTION_CANCEL and the rest of the gesture comes
		// to onTouchEvent.
		return detector.isInProgress() || scaleEnded;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Everything is consumed so the detector keeps getting the gesture.
		return true;
	}

}
