/*
 * Callback given a scale factor; ScaleListener calls it when a pinch ends.
 */
package com.cyravel.launcher.view;

public abstract interface OnScaleEndListener {

	public abstract void onScaleEnd(float factor);
	
}
