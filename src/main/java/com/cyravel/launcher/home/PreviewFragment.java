/*
 * Lays out a horizontal strip of page thumbnails, built from the bitmaps given through setBitmaps
 * and followed by an add tile. Each thumbnail after the first gets a remove badge, and tapping a
 * thumbnail dispatches the modify-page event; the add tile inserts a blank tile just before
 * itself. Each tile's tag records its origin, the original index for thumbnails or
 * Integer.MIN_VALUE for added tiles, and getPageTags returns these tags in current strip order.
 * setBitmaps must be called before onCreateView, because building the strip reads the list.
 */
package com.cyravel.launcher.home;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewFragment extends Fragment {

	HorizontalScrollView scrollView;
	ViewGroup container;
	private Activity activity;
	
	/**
	 * One listener serves every remove badge; each badge's tag holds the tile to drop.
	 */
	private View.OnClickListener removeClickListener = new RemovePageClickListener(this);
	private View.OnClickListener modifyClickListener = new ModifyPageClickListener(this);
	private int margin;
	private List bitmaps;
	/**
	 * Size of the first bitmap, used for every thumbnail and the add tile; new tiles read it too.
	 */
	int bitmapWidth;
	int bitmapHeight;
	
	/**
	 * Appended after all thumbnails and never moved, so it stays the container's last child;
	 * createNewPageView and getPageTags rely on that.
	 */
	private View createAddButton(int width, int height) {
		FrameLayout framelayout = new FrameLayout(activity);
        framelayout.setBackgroundColor(Color.argb(55, 255, 255, 255));
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(width, height);
		layoutparams.leftMargin = layoutparams.rightMargin = margin;
		View view = new View(activity);
		view.setBackgroundResource(R.drawable.preview_add_button);
		// The icon takes half the shorter side, e.g. a 200 by 300 tile gets a 100-pixel square.
		int iconSize = Math.min(width, height) >> 1;
		FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(iconSize, iconSize);
		layoutparams1.gravity = Gravity.CENTER;
		framelayout.addView(view, layoutparams1);
		framelayout.setOnClickListener(new AddPageClickListener(this));
		container.addView(framelayout, layoutparams);
		return framelayout;
	}

	/**
	 * Every thumbnail takes bitmapWidth by bitmapHeight whatever its own bitmap size; the returned
	 * view is the image, not the wrapper added to the container.
	 */
	private View createPageView(int index, Bitmap bitmap) {
		ImageView imageview = new ImageView(activity);
		imageview.setImageBitmap(bitmap);
        imageview.setBackgroundColor(Color.argb(55, 255, 255, 255));
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(bitmapWidth, bitmapHeight);
		layoutparams.leftMargin = layoutparams.rightMargin = margin;
		// The first page gets no remove badge and is added bare, so it cannot be removed from the
		// strip; the others are wrapped in a frame that holds the badge.
		if (index != 0) {
			FrameLayout framelayout = new FrameLayout(activity);
			framelayout.addView(imageview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			View view = new View(activity);
			int buttonMargin = (int) ViewUtils.dpToPx(activity, 5F);
			int buttonSize = (int) ViewUtils.dpToPx(activity, 18F);
			view.setBackgroundResource(R.drawable.preview_remove_button);
			FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(buttonSize, buttonSize);
			layoutparams1.gravity = Gravity.TOP | Gravity.END;
			layoutparams1.rightMargin = buttonMargin;
			layoutparams1.topMargin = buttonMargin;
			// The badge's tag is the wrapper, so the remove listener detaches the whole tile.
			view.setTag(framelayout);
			view.setOnClickListener(removeClickListener);
			// The index goes on the container child (this frame, or the bare image below) because
			// getPageTags reads child tags.
			framelayout.setTag(Integer.valueOf(index));
			framelayout.addView(view, layoutparams1);
			container.addView(framelayout, layoutparams);
		} else {
			imageview.setTag(Integer.valueOf(index));
			container.addView(imageview, layoutparams);
		}
		imageview.setOnClickListener(modifyClickListener);
		return imageview;
	}

	/**
	 * Adds a blank tile with a remove badge but no image; here the frame itself opens the modify
	 * page when tapped.
	 */
	final View createNewPageView(int width, int height) {
		FrameLayout framelayout = new FrameLayout(activity);
		framelayout.setBackgroundColor(Color.argb(55, 255, 255, 255));
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(width, height);
		layoutparams.leftMargin = layoutparams.rightMargin = margin;
		View view = new View(activity);
		int buttonMargin = (int) ViewUtils.dpToPx(activity, 5F);
		int buttonSize = (int) ViewUtils.dpToPx(activity, 18F);
		view.setBackgroundResource(R.drawable.preview_remove_button);
		FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(buttonSize, buttonSize);
		layoutparams1.gravity = Gravity.TOP | Gravity.END;
		layoutparams1.rightMargin = buttonMargin;
		layoutparams1.topMargin = buttonMargin;
		view.setTag(framelayout);
		view.setOnClickListener(removeClickListener);
		// Integer.MIN_VALUE marks, in getPageTags output, a tile with no source bitmap.
		framelayout.setTag(Integer.valueOf(Integer.MIN_VALUE));
		framelayout.addView(view, layoutparams1);
		// Index childCount - 1 puts the tile just before the add tile, e.g. with 3 thumbnails plus
		// the add tile it goes at index 3.
		container.addView(framelayout, container.getChildCount() - 1, layoutparams);
		framelayout.setOnClickListener(modifyClickListener);
		return framelayout;
	}

	/**
	 * Needs at least one bitmap, since the first one sets the size of every tile.
	 */
	private void addPageViews() {
		bitmapWidth = ((Bitmap)bitmaps.get(0)).getWidth();
		bitmapHeight = ((Bitmap)bitmaps.get(0)).getHeight();
		int count = bitmaps.size();
		for(int i = 0; i < count; i++)
			createPageView(i, (Bitmap)bitmaps.get(i));

		createAddButton(bitmapWidth, bitmapHeight);
	}

	public List getPageTags() {
		// The last child, the add tile, is left out; a strip of page 0, page 2 and a new tile
		// gives [0, 2, Integer.MIN_VALUE].
		int i = container.getChildCount() - 1;
		List arraylist = new ArrayList(i);
		for (int j = 0; j < i; j++)
			arraylist.add((Integer)container.getChildAt(j).getTag());

		return arraylist;
	}

	public void setBitmaps(List list) {
		bitmaps = list;
	}

	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		activity = getActivity();
		// The margin is set before addPageViews because every tile's layout params use it.
		margin = (int)ViewUtils.dpToPx(activity, 10F);
		scrollView = (HorizontalScrollView) layoutinflater.inflate(R.layout.preview_fragment, viewgroup, false);
		container = (ViewGroup) scrollView.findViewById(R.id.preview_container);
		addPageViews();
		return scrollView;
	}
}
