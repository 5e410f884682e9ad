/*
 * Tests the wallpaper chooser activity and the wallpaper the app sets on first install, with real
 * drawing so bitmaps and pixels can be compared. Wallpapers are matched by decoding the bundled
 * resource and comparing it pixel by pixel with what a page shows or with the system's wallpaper.
 * Swipes run through Host with a second of frames so the pager lands on a page before it is
 * checked.
 */
package com.cyravel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cyravel.launcher.activity.WallPaperChooser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	private static Bitmap bundled(int resId) {
		// Decodes a fresh bitmap on each call, so it is compared with sameAs, not by identity.
		return BitmapFactory.decodeResource(LauncherApplication.getInstance().getResources(), resId);
	}

	private static Bitmap systemWallpaper() {
		// Reads back the bitmap last set as the system wallpaper through WallpaperManager.
		return shadowOf(WallpaperManager.getInstance(LauncherApplication.getInstance()))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	private static WallPaperChooser startChooser() throws Exception {
		Host.settle();
		WallPaperChooser chooser = Robolectric.buildActivity(WallPaperChooser.class).setup().get();
		// 80 ms of frames lay out the chooser and let its pager draw its first page.
		Host.drawFrames(chooser.getWindow().getDecorView(), 80);
		return chooser;
	}

	/** The wallpaper on the page that fills the pager. */
	private static Bitmap shown(WallPaperChooser chooser) {
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page whose left edge equals the pager's scroll offset fills the pager.
			if (page.getLeft() == pager.getScrollX()) {
				return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
			}
		}
		// Null when no page lines up with the scroll, for example during a scroll.
		return null;
	}

	@Test
	public void chooserPagesTheFiveWallpapersAndItsIndicatorFollowsSwipes() throws Exception {
		WallPaperChooser chooser = startChooser();
		assertEquals(5, ((ViewPager) chooser.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(bundled(R.drawable.pick_wallpaper_1).sameAs(shown(chooser)));
		// brightDot maps the opaque dot's x to one of the five dots; 0 is the first wallpaper.
		assertEquals(0, Host.brightDot(chooser.findViewById(R.id.indicator), 5));
		// A leftward swipe from x 600 to 100 moves the pager to the next wallpaper.
		Host.swipe(chooser.getWindow().getDecorView(), 600, 100);
		assertTrue(bundled(R.drawable.pick_wallpaper_2).sameAs(shown(chooser)));
		assertEquals(1, Host.brightDot(chooser.findViewById(R.id.indicator), 5));
	}

	@Test
	public void chooseSetsTheShownWallpaperAndClosesTheChooser() throws Exception {
		WallPaperChooser chooser = startChooser();
		Host.swipe(chooser.getWindow().getDecorView(), 600, 100);
		// The OK button sets the shown wallpaper, the second one after the swipe, then toasts and
		// finishes.
		chooser.findViewById(R.id.pick_wallpaper_ok).performClick();
		assertTrue(bundled(R.drawable.pick_wallpaper_2).sameAs(systemWallpaper()));
		assertEquals(chooser.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void firstInstallSetsTheDefaultWallpaperAndLaterStartsLeaveItAlone() throws Exception {
		Host.settle();
		// The first start of the app sets the bundled 1280x720 wallpaper.
		assertTrue(bundled(R.drawable.wallpaper_1280x720).sameAs(systemWallpaper()));
		Bitmap chosen = bundled(R.drawable.pick_wallpaper_4);
		WallpaperManager.getInstance(LauncherApplication.getInstance()).setBitmap(chosen);
		// the app's process starts again
		Host.reset();
		// Calling onCreate again after reset mimics a new process of an already installed app.
		LauncherApplication.getInstance().onCreate();
		Host.settle();
		// assertSame shows the chosen bitmap was left in place, not replaced by the default.
		assertSame(chosen, systemWallpaper());
	}
}
