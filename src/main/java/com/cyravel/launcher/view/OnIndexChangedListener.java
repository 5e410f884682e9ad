/*
 * Callback with a single method that is passed an int index.
 */
package com.cyravel.launcher.view;

public abstract interface OnIndexChangedListener {

	public abstract void onIndexChanged(int idx);
	
}
