/*
 * Finishes the page-shrink animation: every page is pinned at 0.8 scale with a black tint of alpha
 * 55, dots are shown on all pages and on the dock, then the current page's on-screen top is
 * broadcast.
 */
package com.cyravel.launcher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.View;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.view.ItemGridLayout;

class PageShrinkEndListener extends AnimatorListenerAdapter {

	PageShrinkEndListener(final LauncherFragment host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(Animator anim) {
        for (View page : host.adapter.pages) {
            page.setScaleX(0.8f);
            page.setScaleY(0.8f);
            page.setBackgroundColor(Color.argb(55, 0, 0, 0));
        }
        for (ItemGridLayout page : host.adapter.pages) {
            page.setDotsVisible(true);
        }
        host.dockView.setDotsVisible(true);
        // Fills the shared rect with the current page's visible screen bounds; its top goes out as
        // "arg_page_top" with "notify_page_scaled".
        host.adapter.pages.get(host.currentPage).getGlobalVisibleRect(host.bounds);
        Event event = new Event("notify_page_scaled");
        event.putData("arg_page_top", Integer.valueOf(host.bounds.top));
        EventBus.getInstance().dispatch(event);
	}

	final LauncherFragment host;
}
