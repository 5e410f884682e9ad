/*
 * Drives the page preview through touches sent to the Launcher's window. A long press or a pinch
 * opens the preview, whose tiles are read back as text, and tapping the add tile or a remove
 * button changes them. Back or a tapped thumbnail closes the preview and applies the changes,
 * which are checked in both the view tree and the stored pages and items once the worker settles.
 * Touch events share the static down time, so each gesture must begin with ACTION_DOWN.
 */
package com.cyravel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyravel.launcher.activity.Launcher;
import com.cyravel.launcher.db.ItemDao;
import com.cyravel.launcher.home.PreviewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagePreviewTest {

	/**
	 * Down time of the gesture in progress; set by each ACTION_DOWN and reused by the events after
	 * it, as MotionEvent expects.
	 */
	private static long down;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/** Touches the activity's screen with one or more fingers at the given x, y pairs, then waits that long. */
	private static void touch(Activity activity, int action, long wait, float... xy) {
		// The varargs hold x, y pairs, so n is the finger count, and pointer ids run from 0.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Pointer actions (POINTER_DOWN 5, POINTER_UP 6) get pointer index 1 packed into the
		// action, so the second finger is the one that goes down or up. The trailing arguments set
		// meta and button state to 0, precision to 1, and device, edge flags, source and flags to
		// 0.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(action == 0 ? now : down, now,
				action > 4 ? action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Stored after dispatch; for a DOWN the event already used now, so the order does not
		// matter here.
		down = action == 0 ? now : down;
		Host.idleFor(wait);
	}

	private static void longPress(Launcher launcher) {
		// Holding 100 ms past the long-press timeout makes the hold count as a long press before
		// the finger lifts.
		touch(launcher, MotionEvent.ACTION_DOWN, ViewConfiguration.getLongPressTimeout() + 100, 360, 700);
		touch(launcher, MotionEvent.ACTION_UP, 500, 360, 700);
	}

	/** Two fingers close in on each other. */
	private static void pinch(Launcher launcher) {
		// Fingers start at x 40 and 680 and close by 26 px on each of ten 16 ms moves, ending at
		// 300 and 420, 120 px apart.
		touch(launcher, MotionEvent.ACTION_DOWN, 0, 40, 600);
		touch(launcher, MotionEvent.ACTION_POINTER_DOWN, 16, 40, 600, 680, 600);
		for (int i = 1; i <= 10; i++) {
			touch(launcher, MotionEvent.ACTION_MOVE, 16, 40 + 26 * i, 600, 680 - 26 * i, 600);
		}
		// The second finger (index 1) lifts first, then the first finger ends the gesture.
		touch(launcher, MotionEvent.ACTION_POINTER_UP, 0, 300, 600, 420, 600);
		touch(launcher, MotionEvent.ACTION_UP, 500, 300, 600);
	}

	private static ViewGroup tiles(Launcher launcher) {
		return (ViewGroup) launcher.findViewById(R.id.preview_container);
	}

	/** Taps the remove button of the preview's tile at that place. */
	private static void remove(Launcher launcher, int tile) {
		ViewGroup wrapper = (ViewGroup) tiles(launcher).getChildAt(tile);
		// The remove button is taken to be the tile wrapper's last child.
		wrapper.getChildAt(wrapper.getChildCount() - 1).performClick();
	}

	/** The preview's tiles: each page's thumbnail size, its remove button, the new pages and the add tile. */
	private static String preview(Launcher launcher) {
		StringBuilder sb = new StringBuilder();
		ViewGroup row = tiles(launcher);
		for (int i = 0; i < row.getChildCount(); i++) {
			View tile = row.getChildAt(i);
			// A page tile is a group whose first child is the thumbnail; the add tile is a bare
			// view.
			View image = tile instanceof ViewGroup ? ((ViewGroup) tile).getChildAt(0) : tile;
			Drawable thumb = image instanceof ImageView ? ((ImageView) image).getDrawable() : null;
			// A tile with a thumbnail prints its size; otherwise an untagged tile is the add tile
			// and a tagged one a new blank page.
			sb.append(thumb != null ? thumb.getIntrinsicWidth() + "x" + thumb.getIntrinsicHeight()
					: tile.getTag() == null ? "add" : "blank");
			// Only tagged group tiles get "+remove"; the first page's tile, as the asserts show,
			// has none.
			sb.append(tile.getTag() != null && tile instanceof ViewGroup ? "+remove " : " ");
		}
		return sb.toString();
	}

	/** The main page, and the pages and items stored once the worker is done. */
	private static String applied(Launcher launcher) throws Exception {
		// Settling first lets the worker finish storing before the database is read.
		Host.settle();
		ItemDao dao = ItemDao.getInstance(launcher);
		return Host.describe(launcher) + "stored pages " + dao.loadPages() + ", " + dao.loadItems().size() + " items";
	}

	@Test
	public void longPressOrPinchOpensThePreviewOfThePages() throws Exception {
		Launcher launcher = Host.startLauncher();
		View pager = launcher.findViewById(R.id.pager);
		// Thumbnails are expected at 0.35 of the pager's size, rounded.
		String thumb = Math.round(pager.getWidth() * 0.35f) + "x" + Math.round(pager.getHeight() * 0.35f);
		longPress(launcher);
		assertTrue(launcher.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof PreviewFragment);
		assertEquals(thumb + " " + thumb + "+remove add ", preview(launcher));
		Host.press(launcher, KeyEvent.KEYCODE_BACK);
		Host.idleFor(500);
		// Once back closes the preview, its container is no longer in the view tree.
		assertEquals(null, tiles(launcher));
		pinch(launcher);
		assertEquals(thumb + " " + thumb + "+remove add ", preview(launcher));
	}

	@Test
	public void addTileInsertsABlankPageAndRemoveButtonsTakeTilesAway() throws Exception {
		Launcher launcher = Host.startLauncher();
		longPress(launcher);
		// Child 2 is the add tile, after the two page thumbnails.
		tiles(launcher).getChildAt(2).performClick();
		Host.drawFrames(launcher.getWindow().getDecorView(), 480);
		assertEquals("252x360 252x360+remove blank+remove add ", preview(launcher));
		View blank = tiles(launcher).getChildAt(2);
		View scroll = (View) tiles(launcher).getParent();
		// The new blank tile must lie wholly inside the scrolled row's visible span.
		assertTrue(blank.getLeft() >= scroll.getScrollX() && blank.getRight() <= scroll.getScrollX() + scroll.getWidth());
		remove(launcher, 1);
		// After the first removal the blank tile slides into index 1, so the same index removes it
		// too.
		remove(launcher, 1);
		Host.idleFor(100);
		assertEquals("252x360 add ", preview(launcher));
	}

	@Test
	public void backOrTappingAThumbnailAppliesTheRemovedAndAddedPages() throws Exception {
		Launcher launcher = Host.startLauncher();
		String page0 = "page 0: system_set(3,3) lock_screen(0,3) timely_clock(0,0)\n";
		String dock = "dock: call@0 sms@1 all@2 camera@3 browser@4\n";
		// Back keeps page 1 and stores a new page 2
		longPress(launcher);
		tiles(launcher).getChildAt(2).performClick();
		Host.press(launcher, KeyEvent.KEYCODE_BACK);
		// Back applies the added page: pages 0 to 2 are stored, while the view lists only pages 0
		// and 1, since the new page is empty.
		assertEquals(page0 + "page 1: set_wallpaper(3,3)\n" + dock + "stored pages [0, 1, 2], 8 items",
				applied(launcher));
		// The pager's adapter counts all three pages, including the one describe does not list.
		assertEquals(3, ((ViewPager) launcher.findViewById(R.id.pager)).getAdapter().getCount());
		// page 1 and its wallpaper button go
		longPress(launcher);
		remove(launcher, 1);
		tiles(launcher).getChildAt(0).performClick();
		// Removing page 1 drops its one item, so 8 stored items become 7 and the empty page 2
		// stays under its old index.
		assertEquals(page0 + "page 2:\n" + dock + "stored pages [0, 2], 7 items", applied(launcher));
		// page 2, now second, goes, and a new page takes the next index after page 0
		longPress(launcher);
		remove(launcher, 1);
		// With page 2's tile removed, child 1 is now the add tile.
		tiles(launcher).getChildAt(1).performClick();
		tiles(launcher).getChildAt(0).performClick();
		assertEquals(page0 + "page 1:\n" + dock + "stored pages [0, 1], 7 items", applied(launcher));
	}
}
