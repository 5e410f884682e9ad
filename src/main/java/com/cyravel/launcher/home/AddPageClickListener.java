package com.cyravel.launcher.home;

import android.view.View;

class AddPageClickListener implements View.OnClickListener {

	AddPageClickListener(PreviewFragment previewfragment) {
		fragment = previewfragment;
	}

	public void onClick(View view) {
		fragment.createNewPageView(fragment.bitmapWidth, fragment.bitmapHeight);
		// 66 is View.FOCUS_RIGHT, so the new tile just before the add button scrolls into view.
		fragment.scrollView.fullScroll(66);
	}

	final PreviewFragment fragment;
}
