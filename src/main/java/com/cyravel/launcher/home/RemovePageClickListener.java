/*
 * Removes the tile stored in the clicked badge's tag from the preview container, so it drops out
 * of getPageTags.
 */
package com.cyravel.launcher.home;

import android.view.View;

class RemovePageClickListener implements View.OnClickListener {

	RemovePageClickListener(PreviewFragment previewfragment) {
		fragment = previewfragment;
	}

	public void onClick(View view) {
		fragment.container.removeView((View)view.getTag());
	}

	final PreviewFragment fragment;
}
