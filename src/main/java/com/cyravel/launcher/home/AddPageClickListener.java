package com.cyravel.launcher.home;

import android.view.View;

class AddPageClickListener implements View.OnClickListener {

	AddPageClickListener(PreviewFragment previewfragment) {
		fragment = previewfragment;
	}

	public void onClick(View view) {
		fragment.createNewPageView(fragment.bitmapWidth, fragment.bitmapHeight);
		// Scrolls to the right end, so the new tile just before the add button comes into view.
		fragment.scrollView.fullScroll(View.FOCUS_RIGHT);
	}

	final PreviewFragment fragment;
}
