/*
 * Supplies the chooser's pages, one full-size center-cropped ImageView per built-in wallpaper. The
 * static array is also read by WallPaperChooser for the dot count and by SetWallpaperListener for
 * the selected resource.
 */
package com.cyravel.launcher.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

class WallpaperPagerAdapter extends PagerAdapter {

	static int[] wallpapers = new int[] { R.drawable.pick_wallpaper_1, R.drawable.pick_wallpaper_2,
			R.drawable.pick_wallpaper_3, R.drawable.pick_wallpaper_4, R.drawable.pick_wallpaper_5 };

	@Override
	public int getCount() {
		return wallpapers.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(container.getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		InputStream is = container.getResources().openRawResource(wallpapers[position]);
		// Decodes a bitmap sampled to the container's current size rather than the image's full
		// resolution.
		iv.setImageBitmap(BitmapUtils.decodeSampledStream(is, container.getWidth(),
				container.getHeight()));
		// An error while closing the stream is ignored; the bitmap is already decoded.
		try {
			is.close();
		} catch (IOException e) {
		}
		container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The view itself is the page key, which is why isViewFromObject compares by identity and
		// destroyItem removes it directly.
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
