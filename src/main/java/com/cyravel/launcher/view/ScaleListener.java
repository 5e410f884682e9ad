/*
 * When a pinch ends, sets the ScaleDetectorLayout's scaleEnded flag, then passes the detector's
 * last scale factor to its OnScaleEndListener if one is set.
 */
package com.cyravel.launcher.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ScaleDetectorLayout layout;
	
	ScaleListener(ScaleDetectorLayout scaledetectorlayout) {
		layout = scaledetectorlayout;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
		float scaleFactor = scalegesturedetector.getScaleFactor();
		layout.scaleEnded = true;
		if (layout.onScaleEndListener != null)
			layout.onScaleEndListener.onScaleEnd(scaleFactor);
	}

}
