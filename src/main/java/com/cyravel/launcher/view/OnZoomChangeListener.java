/*
 * Callback with a single method that receives a float zoom value.
 */
package com.cyravel.launcher.view;

public interface OnZoomChangeListener {

	public abstract void onZoomChanged(float zoom);
	
}
