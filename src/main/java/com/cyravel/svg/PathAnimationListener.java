package com.cyravel.svg;

/**
 * Told when SvgView's path animation has drawn the whole SVG.
 */
public interface PathAnimationListener {

	/**
	 * Called after the view has been set to its final drawing.
	 */
	void onAnimationEnd();

}
