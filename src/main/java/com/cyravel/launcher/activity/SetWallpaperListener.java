/*
 * Handles the chooser's OK button. It decodes the wallpaper shown on the pager's current page,
 * scaled to the pager's size, and sets it as the system wallpaper. It then shows a success or
 * failure toast and closes the chooser. The resource id comes from the adapter's shared array,
 * indexed by the current page.
 */
package com.cyravel.launcher.activity;

import android.app.WallpaperManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.cyravel.launcher.R;
import com.cyravel.launcher.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

class SetWallpaperListener implements OnClickListener {
	final WallPaperChooser activity;

	SetWallpaperListener(WallPaperChooser activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int resId = WallpaperPagerAdapter.wallpapers[activity.viewPager.getCurrentItem()];
		WallpaperManager wm = WallpaperManager.getInstance(activity);
		InputStream is = null;
		boolean success = false;
		try {
			is = activity.viewPager.getResources().openRawResource(resId);
			wm.setBitmap(BitmapUtils.decodeSampledStream(is, activity.viewPager.getWidth(),
					activity.viewPager.getHeight()));
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}

		if (success) {
			Toast.makeText(activity, activity.getString(R.string.set_wallpaper_success),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.set_wallpaper_failure),
					Toast.LENGTH_LONG).show();
		}
		// The chooser closes whether or not the wallpaper was set.
		activity.finish();
	}

}
