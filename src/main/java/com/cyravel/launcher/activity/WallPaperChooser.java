/*
 * Shows a pager of built-in wallpapers with a dot indicator sized to the same array. The page
 * listener keeps the indicator in step, and the OK button's listener applies the selected picture.
 * Fields are package-private so those helper classes can read and update them.
 */
package com.cyravel.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyravel.launcher.R;
import com.cyravel.launcher.view.IndicatePointView;

public class WallPaperChooser extends Activity {

	ViewPager viewPager;
	IndicatePointView indicator;
	/**
	 * Index of the page the pager last settled on; starts at 0, the pager's first page.
	 */
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_chooser);
		viewPager = (ViewPager) findViewById(R.id.pager);
		indicator = (IndicatePointView) findViewById(R.id.indicator);
		viewPager.setAdapter(new WallpaperPagerAdapter());
		indicator.setCount(WallpaperPagerAdapter.wallpapers.length);
		viewPager.setOnPageChangeListener(new WallpaperPageListener(this));

		View ok = findViewById(R.id.pick_wallpaper_ok);
		ok.setOnClickListener(new SetWallpaperListener(this));
	}

}
