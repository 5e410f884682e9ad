/*
 * Drives drag and drop on the Launcher only through MotionEvents sent to its decor view, with Host
 * installing apps, starting the launcher, advancing the clock and resetting afterwards. The
 * helpers stack: pick long-presses an item and leaves the finger down in edit mode, move steers
 * the drag shadow so its translated corner lands on a target point, release lifts the finger and
 * lets animations finish, and drop chains the three. Targets are worked out from the pages, the
 * dock or fixed points in the delete zone. Each test then checks the screen through Host.describe
 * and the saved rows through stored().
 */
package com.cyravel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.cyravel.launcher.activity.Launcher;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.util.ViewUtils;
import com.cyravel.launcher.view.DeleteZone;
import com.cyravel.launcher.view.ItemGridLayout;
import com.cyravel.launcher.view.ItemView;
import com.cyravel.launcher.view.PagedGridLayout;
import com.cyravel.launcher.view.ShortcutGridLayout;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Drag and drop from All apps, the pages and the dock, driven by touches on the Launcher's window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DragDropTest {

	/**
	 * The Launcher started in setUp; root is its window's decor view, where every touch is
	 * dispatched.
	 */
	private Launcher l;
	private View root;

	@Before
	public void setUp() throws Exception {
		// Two extra apps give All apps something besides the built-in buttons to drag.
		Host.installApp("org.example.notes", "Notes", Color.RED);
		Host.installApp("org.example.music", "Music", Color.BLUE);
		l = Host.startLauncher();
		root = l.getWindow().getDecorView();
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test, so state from one test does not carry into the next.
		Host.reset();
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are both now, with no meta state; the event goes through the
		// whole window as a finger's would, and is recycled right after because nothing keeps it.
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		root.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private ItemView item(String name) {
		// Matches on the package name's last segment, so "notes" finds org.example.notes and "all"
		// finds the launcher's action item; the first match in tree order wins, and null means
		// none is on screen.
		for (ItemView v : Host.find(root, ItemView.class)) {
			if (v.getItemInfo().getPackageName().endsWith("." + name)) {
				return v;
			}
		}
		return null;
	}

	private void openAllApps() throws Exception {
		// Clicking the all item brings up All apps; settle lets the change finish before items are
		// looked up.
		item("all").performClick();
		Host.settle();
	}

	/** Long-presses the item: returns where the finger is. */
	private float[] pick(String name) {
		Rect r = new Rect();
		item(name).getGlobalVisibleRect(r);
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		// Held past the long-press timeout with 100 ms to spare, then 400 ms more for the move
		// into edit mode; the finger stays down, so a release or move must follow.
		Host.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		Host.idleFor(400);
		return new float[] { r.centerX(), r.centerY() };
	}

	private View shadow() {
		// The shadow is read as the drag layer's last child, so after a drop this returns some
		// other view.
		ViewGroup layer = l.findViewById(R.id.drag_layer);
		return layer.getChildAt(layer.getChildCount() - 1);
	}

	/** Moves the finger so that the shadow's corner, where the drop is read, comes to (x, y). */
	private float[] move(float[] f, float x, float y) {
		// Keeps the finger-to-shadow offset: finger (180, 300), shadow at (150, 260) and target
		// (100, 400) give a finger at (130, 440), which puts the corner on the target.
		float[] to = { f[0] + x - shadow().getTranslationX(), f[1] + y - shadow().getTranslationY() };
		// The two moves in place let the drag layer take over the touch, as the first test does,
		// before the move that carries the shadow.
		touch(MotionEvent.ACTION_MOVE, f[0], f[1]);
		touch(MotionEvent.ACTION_MOVE, f[0], f[1]);
		touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
		return to;
	}

	private void release(float[] f) throws Exception {
		touch(MotionEvent.ACTION_UP, f[0], f[1]);
		// 400 ms lets the drop animations run before settle.
		Host.idleFor(400);
		Host.settle();
	}

	/** Drags the item to the target, read once edit mode has shrunk the pages. */
	private void drop(String name, Supplier<float[]> target) throws Exception {
		float[] f = pick(name);
		// Read only after pick, so the point reflects the pages as edit mode has scaled them.
		float[] at = target.get();
		release(move(f, at[0], at[1]));
	}

	private float[] cell(int col, int row) {
		Rect r = new Rect();
		for (ItemGridLayout page : Host.find(root, ItemGridLayout.class)) {
			if (page.getGlobalVisibleRect(r)) { // the page on screen
				ViewUtils.getVisibleRectBelowStatusBar(page, r);
				break;
			}
		}
		// Centre of a cell on a 4x4 grid over the visible page: for a page rect at left 0, top
		// 100, 320 by 400, cell(1, 1) is (120, 250).
		return new float[] { r.left + r.width() * (col + 0.5f) / 4, r.top + r.height() * (row + 0.5f) / 4 };
	}

	private float[] dock(int col) {
		Rect r = new Rect();
		ViewUtils.getVisibleRectBelowStatusBar(Host.find(root, ShortcutGridLayout.class).get(0), r);
		// Five columns across the dock, measured from x 0 and not from r.left, at the dock's
		// vertical centre; with a width of 720, dock(2) gives x 360.
		return new float[] { r.width() * (col + 0.5f) / 5, r.centerY() };
	}

	/** The delete zone's uninstall (left) or remove (right) half. */
	private float[] zone(boolean left) {
		// At y 0, x 100 lies in the left half and x 500 in the right on this 360dp xhdpi screen,
		// which is 720 px wide.
		return new float[] { left ? 100 : 500, 0 };
	}

	/** The page preview's tile at that place, opened by a long press on the page if not open. */
	private View preview(int tile) {
		// A long press at (360, 700) past the timeout, then a lift, opens the preview; 500 ms lets
		// it show before the tile is read by child index.
		if (l.findViewById(R.id.preview_container) == null) {
			touch(MotionEvent.ACTION_DOWN, 360, 700);
			Host.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
			touch(MotionEvent.ACTION_UP, 360, 700);
			Host.idleFor(500);
		}
		return ((ViewGroup) l.findViewById(R.id.preview_container)).getChildAt(tile);
	}

	private static String stored() {
		StringBuilder sb = new StringBuilder();
		for (Object o : LauncherApplication.getInstance().getItemDao().loadItems()) {
			ItemInfo i = (ItemInfo) o;
			// Each row becomes "TYPE package page,x,y; " with the action prefix stripped, for
			// example "SHOTCUT camera 0,2,2; ".
			sb.append(i.getType()).append(' ').append(i.getPackageName().replace("com.cyravel.launcher.action.", ""))
					.append(' ').append(i.getPageIndex()).append(',').append(i.getXIndex()).append(',')
					.append(i.getYIndex()).append("; ");
		}
		return sb.toString();
	}

	@Test
	public void longPressInAllAppsStartsADragInEditMode() throws Exception {
		openAllApps();
		View app = item("notes");
		float[] f = pick("notes");
		assertNull(l.getFragmentManager().findFragmentByTag("WorkspaceFragment"));
		assertTrue(Host.find(root, PagedGridLayout.class).isEmpty());
		// 70% of the item's width, cast to int: an item 180 px wide gives 126.
		assertEquals((int) (app.getWidth() * 0.7f), shadow().getWidth());
		float x = shadow().getTranslationX(), y = shadow().getTranslationY();
		touch(MotionEvent.ACTION_MOVE, f[0], f[1]); // the drag layer takes the touch from here on
		touch(MotionEvent.ACTION_MOVE, f[0], f[1]);
		touch(MotionEvent.ACTION_MOVE, f[0] + 40, f[1] + 30);
		assertEquals(x + 40, shadow().getTranslationX(), 0.5f);
		assertEquals(y + 30, shadow().getTranslationY(), 0.5f);
		// Each page is scaled to 0.8 in edit mode, and its first child, which is hidden once edit
		// mode ends, shows.
		for (ItemGridLayout grid : Host.find(root, ItemGridLayout.class)) {
			assertEquals(0.8f, grid.getScaleX(), 0.001f);
			assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
		}
		Rect page = new Rect();
		Host.find(root, ItemGridLayout.class).get(0).getGlobalVisibleRect(page);
		DeleteZone zone = l.findViewById(R.id.dock_area);
		assertEquals(View.VISIBLE, zone.getVisibility());
		// The delete zone fills the band above the shrunk page, so its height equals the page's
		// top.
		assertEquals(page.top, zone.getHeight());
	}

	@Test
	public void dropAddsAShortcutOnAFreeCellOrADockItemOnAFreeColumn() throws Exception {
		openAllApps();
		drop("notes", () -> cell(1, 1));
		openAllApps();
		// The drop onto the clock's row is refused, as the expected layout shows, and column 2 and
		// column 4 are already held, so only column 3, freed by removing camera, takes music.
		drop("music", () -> cell(1, 0)); // the clock's row
		drop("camera", () -> zone(false)); // frees dock column 3
		openAllApps();
		drop("music", () -> dock(2));
		openAllApps();
		drop("music", () -> dock(4));
		openAllApps();
		drop("music", () -> dock(3));
		assertEquals("page 0: system_set(3,3) lock_screen(0,3) timely_clock(0,0) org.example.notes(1,1)\n"
				+ "page 1: set_wallpaper(3,3)\n"
				+ "dock: call@0 sms@1 all@2 org.example.music@3 browser@4\n", Host.describe(l));
		String db = stored();
		assertTrue(db, db.contains("SHOTCUT org.example.notes 0,1,1;"));
		assertTrue(db, db.contains("DOCK_BUTTON org.example.music 0,3,0;"));
		assertFalse(db, db.contains("camera"));
	}

	@Test
	public void dropOnUninstallStartsTheUninstallerAndOnRemoveTakesTheItemAway() throws Exception {
		openAllApps();
		drop("music", () -> zone(true));
		Intent uninstall = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
		assertEquals("package:org.example.music", uninstall.getDataString());
		drop("lock_screen", () -> zone(true)); // a shortcut has one zone: remove
		assertNull(shadowOf(l).getNextStartedActivity());
		assertNull(item("lock_screen"));
		assertFalse(stored().contains("lock_screen"));
		for (String name : new String[] { "system_set", "timely_clock", "set_wallpaper" }) {
			if (name.equals("set_wallpaper")) {
				// set_wallpaper lives on page 1, so the pager is swiped there first.
				Host.swipe(l.findViewById(R.id.pager), 600, 100);
			}
			drop(name, () -> zone(false));
		}
		openAllApps(); // home rebuilds the pages, that hold no items
		// Delivering MAIN as a new intent brings the home screen back, and the dock's freed column
		// 3 shows camera again.
		new Instrumentation().callActivityOnNewIntent(l, new Intent(Intent.ACTION_MAIN));
		Host.settle();
		assertEquals("page 0:\npage 1:\ndock: call@0 sms@1 all@2 camera@3 browser@4\n", Host.describe(l));
	}

	@Test
	public void holdingTheDragAtAnEdgeTurnsThePage() throws Exception {
		openAllApps();
		// Holding the shadow at x 700, near the right edge of the 720 px window, for 350 ms turns
		// to page 1.
		float[] f = move(pick("notes"), 700, 500);
		ViewPager pager = Host.find(root, ViewPager.class).get(0);
		Host.idleFor(350);
		assertEquals(1, pager.getCurrentItem());
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 3; i++) { // the display draws while the page scrolls
			root.draw(new Canvas(frame));
			Host.idleFor(400);
		}
		// 200 ms at the left edge followed by a move to the middle is too short to turn back; a
		// full 350 ms at x 10 then turns to page 0.
		f = move(f, 10, 500);
		Host.idleFor(200);
		f = move(f, 360, 500);
		Host.idleFor(350);
		assertEquals(1, pager.getCurrentItem());
		move(f, 10, 500);
		Host.idleFor(350);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void longPressMovesAPageOrDockItem() throws Exception {
		// Moves items that are already placed, so the checks also make sure no row is left at the
		// old places: camera's dock column and lock_screen's cell (0, 3).
		drop("camera", () -> cell(2, 2));
		drop("lock_screen", () -> dock(3));
		openAllApps();
		// Home brings the home screen back, rebuilt from what the app holds.
		new Instrumentation().callActivityOnNewIntent(l, new Intent(Intent.ACTION_MAIN));
		Host.settle();
		assertEquals("page 0: system_set(3,3) timely_clock(0,0) camera(2,2)\n"
				+ "page 1: set_wallpaper(3,3)\n"
				+ "dock: call@0 sms@1 all@2 lock_screen@3 browser@4\n", Host.describe(l));
		String db = stored();
		assertTrue(db, db.contains("SHOTCUT camera 0,2,2;"));
		assertTrue(db, db.contains("DOCK_BUTTON lock_screen 0,3,0;"));
		assertFalse(db, db.contains("DOCK_BUTTON camera") || db.contains("lock_screen 0,0,3"));
	}

	@Test
	public void aLongPressLetGoWithNoMoveOrOneMovePutsTheItemBack() throws Exception {
		openAllApps();
		drop("notes", () -> cell(0, 1));
		drop("lock_screen", () -> zone(false)); // frees cell (0,3)
		String home = Host.describe(l);
		// Lifting with no move must leave the screen exactly as before, and so must lifting after
		// a single move that the drag layer takes.
		release(pick("notes"));
		assertEquals(home, Host.describe(l));
		float[] f = pick("notes");
		touch(MotionEvent.ACTION_MOVE, f[0], f[1]); // taken by the drag layer
		release(f);
		assertEquals(home, Host.describe(l));
	}

	@Test
	public void releaseEndsEditModeAndADropNothingTakesPutsThePageItemBack() throws Exception {
		// Cell (0, 0) holds the clock, so system_set returns to (3, 3), and the rest checks that
		// edit mode ended: scale 1, first child gone, delete zone gone.
		drop("system_set", () -> cell(0, 0)); // onto the clock
		ItemGridLayout page = Host.find(root, ItemGridLayout.class).get(0);
		assertEquals(1f, page.getScaleX(), 0.001f);
		assertEquals(View.GONE, page.getChildAt(0).getVisibility());
		assertEquals(View.GONE, l.findViewById(R.id.dock_area).getVisibility());
		assertEquals(R.id.dock_area, shadow().getId()); // the shadow is gone
		assertTrue(Host.describe(l).startsWith("page 0: lock_screen(0,3) timely_clock(0,0) system_set(3,3)\n"));
		assertTrue(stored().contains("system_set 0,3,3;"));
	}

	@Test
	public void aDropNothingTakesPutsTheItemBackOnAPageAfterARemovedOne() throws Exception {
		preview(2).performClick(); // the preview: pages 2 and 3 added, then page 2 removed
		preview(3).performClick();
		preview(0).performClick();
		Host.settle();
		ViewGroup page2 = (ViewGroup) preview(2);
		// After settle, tile 2 is read again, and the click on its last child is what removes that
		// page.
		page2.getChildAt(page2.getChildCount() - 1).performClick();
		Host.idleFor(100);
		preview(0).performClick();
		Host.settle();
		((ViewPager) l.findViewById(R.id.pager)).setCurrentItem(2, false);
		Host.idleFor(400);
		openAllApps();
		// The pager's position 2 shows the page whose index is 3 once page 2 is gone, so the
		// refused drop of music onto notes puts music back at (2, 1) with page index 3 in its row.
		drop("notes", () -> cell(1, 1));
		openAllApps();
		drop("music", () -> cell(2, 1));
		drop("music", () -> cell(1, 1)); // onto notes
		assertTrue(Host.describe(l).contains("page 3: org.example.notes(1,1) org.example.music(2,1)\n"));
		assertTrue(stored().endsWith("SHOTCUT org.example.music 3,2,1; "));
	}
}
