/*
 * Plays the launcher as a user meets it on a 360x640dp xhdpi screen: the start animation, each
 * home button's intent or toast, page turning with its dot indicator, the clock text against the
 * shadow clock, the Back, Menu and Home keys, and a restart from stored data. The tests read
 * results back from the fragment in fragment_container, the activities and services
 * ShadowApplication records, and Host.describe; tearDown resets Host after each test. SecondStart
 * is an Application that fills the package manager, the prefs and the item store before the real
 * onCreate runs.
 */
package com.cyravel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyravel.launcher.activity.Launcher;
import com.cyravel.launcher.db.ItemDao;
import com.cyravel.launcher.home.LauncherFragment;
import com.cyravel.launcher.home.PreviewFragment;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.util.AppPrefs;
import com.cyravel.launcher.util.settings.AdminReceiver;
import com.cyravel.launcher.view.ClickableViewPager;
import com.cyravel.launcher.view.IndicatePointView;
import com.cyravel.launcher.view.ItemView;
import com.cyravel.launcher.view.TimelyClockItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The home screen as a user meets it: start animation, buttons, pages, clock, keys, second start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startAnimationDrawsTheSvgThenTheMainPageReplacesIt() throws Exception {
		ShadowChoreographer.setPaused(true); // no frame runs ahead of the clock
		Host.settle();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		View overlay = launcher.findViewById(R.id.overlay);
		View svg = launcher.findViewById(R.id.svg);
		// With the choreographer paused, only drawFrames moves time on: at 1000 ms the SVG is
		// part-drawn, the overlay is still half-black (alpha 0x80) and no fragment is placed.
		Host.drawFrames(launcher.getWindow().getDecorView(), 1000);
		int halfway = lit(Host.draw(svg));
		assertEquals(0x80000000, ((ColorDrawable) overlay.getBackground()).getColor());
		assertNull(top(launcher));
		// 1500 ms more ends the animation, and the last SVG draw must light more pixels than the
		// one taken halfway.
		Host.drawFrames(launcher.getWindow().getDecorView(), 1500);
		assertTrue(top(launcher) instanceof LauncherFragment);
		assertEquals(View.GONE, svg.getVisibility());
		assertEquals(0, ((ColorDrawable) overlay.getBackground()).getColor());
		assertTrue(halfway > 0 && halfway < lit(Host.draw(svg)));
	}

	@Test
	public void buttonsOpenWhatTheyNameOrToastWhereNoAppHandlesThem() throws Exception {
		Launcher launcher = Host.startLauncher();
		ShadowApplication app = shadowOf(launcher.getApplication());
		// click returns the next started activity, so each assert reads the intent that a button
		// sent.
		assertEquals(Intent.ACTION_DIAL, click(launcher, "call").getAction());
		assertEquals("vnd.android-dir/mms-sms", click(launcher, "sms").getType());
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, click(launcher, "camera").getAction());
		assertEquals("about:blank", click(launcher, "browser").getDataString());
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, click(launcher, "lock_screen").getAction());
		assertEquals(".activity.WallPaperChooser", click(launcher, "set_wallpaper").getComponent().getShortClassName());
		while (app.getNextStartedService() != null) { // the app's own start of the service
		}
		// system_set starts no activity; the only thing it starts is the menu service with
		// show_on_start set.
		assertNull(click(launcher, "system_set"));
		Intent service = app.getNextStartedService();
		assertEquals(".service.SystemMenuService", service.getComponent().getShortClassName());
		assertTrue(service.getBooleanExtra("show_on_start", false));

		// With the app's AdminReceiver active, lock_screen locks the keyguard instead of asking
		// for admin rights.
		shadowOf(launcher.getSystemService(DevicePolicyManager.class))
				.setActiveAdmin(new ComponentName(launcher, AdminReceiver.class));
		assertNull(click(launcher, "lock_screen"));
		assertTrue(launcher.getSystemService(KeyguardManager.class).isKeyguardLocked());

		app.checkActivities(true); // a device with none of these apps
		// Each entry is button:label, and the toast text expected is the fixed prefix followed by
		// that label.
		for (String action : new String[] { "call:拨号程序", "sms:短信程序", "camera:相机程序", "browser:浏览器" }) {
			click(launcher, action.split(":")[0]);
			assertEquals("没有找到" + action.split(":")[1], ShadowToast.getTextOfLatestToast());
		}
		click(launcher, "all");
		// The all button places the workspace fragment on top.
		assertEquals("WorkspaceFragment", top(launcher).getTag());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void swipeAndNeighbouringDotTurnPagesAndTheIndicatorFollows() throws Exception {
		Launcher launcher = Host.startLauncher();
		ClickableViewPager pager = pager(launcher);
		IndicatePointView dots = Host.find(launcher.getWindow().getDecorView(), IndicatePointView.class).get(0);
		Host.swipe(launcher.getWindow().getDecorView(), 600, 100); // across the middle of the screen, right to left
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, Host.brightDot(dots, 2));

		long t = SystemClock.uptimeMillis();
		int[] at = new int[2];
		dots.getLocationInWindow(at);
		// x at a quarter of the indicator's width is the centre of its left half, that is, of the
		// first of two dots.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) { // the left of two dots
			launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action,
					at[0] + dots.getWidth() / 4f, at[1] + dots.getHeight() / 2f, 0));
		}
		Host.drawFrames(launcher.getWindow().getDecorView(), 1000);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, Host.brightDot(dots, 2));
	}

	@Test
	@Config(instrumentedPackages = "com.cyravel.launcher.view.TimelyClockItemView") // it reads the device's clock
	public void clockShowsTheCurrentTimeAndKeepsItCurrent() throws Exception {
		Launcher launcher = Host.startLauncher();
		TimelyClockItemView clock = Host.find(launcher.getWindow().getDecorView(), TimelyClockItemView.class).get(0);
		for (long hours : new long[] { 0, 13, 11 }) { // then PM, then the next day
			// Waits add up: the start, 13 h later, then 24 h after the start.
			Host.idleFor(hours * 3600_000L);
			StringBuilder shown = new StringBuilder();
			for (TextView text : Host.find(clock, TextView.class)) {
				shown.append(text.getText());
			}
			// 12-hour time, AM/PM marker, date and full weekday, joined with no separators and
			// formatted from the shadow clock, against every TextView in the clock in tree order.
			assertEquals(new SimpleDateFormat("hh:mmayyyy-MM-ddEEEE").format(new Date(ShadowSystem.currentTimeMillis())),
					shown.toString());
		}
	}

	@Test
	public void backIsSwallowedMenuOpensTheMenuHomeShowsTheFirstPage() throws Exception {
		Host.settle();
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		// 3000 ms lets the start animation run its course before keys are sent.
		Host.idleFor(3000);
		Host.settle();
		Launcher launcher = controller.get();
		ShadowApplication app = shadowOf(launcher.getApplication());
		// Empties the services queue, so the one Menu starts is next.
		while (app.getNextStartedService() != null) {
		}
		Host.press(launcher, KeyEvent.KEYCODE_BACK);
		Host.press(launcher, KeyEvent.KEYCODE_MENU);
		assertFalse(launcher.isFinishing());
		assertTrue(app.getNextStartedService().getBooleanExtra("show_on_start", false));

		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Home on page 1 returns to page 0 after frames run; Home from All apps or from the page
		// preview, opened by a one-second press at (360, 640), brings LauncherFragment back.
		pager(launcher).setCurrentItem(1, false);
		controller.newIntent(home);
		Host.drawFrames(launcher.getWindow().getDecorView(), 1000);
		assertEquals(0, pager(launcher).getCurrentItem());
		click(launcher, "all");
		controller.newIntent(home);
		Host.settle();
		assertTrue(top(launcher) instanceof LauncherFragment);
		long t = SystemClock.uptimeMillis();
		launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 640, 0));
		Host.idleFor(1000);
		launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 360, 640, 0));
		Host.settle();
		assertTrue(top(launcher) instanceof PreviewFragment);
		controller.newIntent(home);
		Host.settle();
		assertTrue(top(launcher) instanceof LauncherFragment);
	}

	/** A process that ran before: it stored its desktop, and one of its apps has since been uninstalled. */
	public static class SecondStart extends LauncherApplication {
		@Override
		public void onCreate() {
			// Everything is set before super.onCreate: notes is installed with a label, a Main
			// launcher activity and a red icon, the first-install flag is cleared, four rows and
			// pages 0 and 2 are saved, and org.example.gone is stored but never installed.
			ShadowPackageManager pm = shadowOf(getPackageManager());
			PackageInfo notes = new PackageInfo();
			notes.packageName = "org.example.notes";
			pm.installPackage(notes);
			notes.applicationInfo.nonLocalizedLabel = "Notes";
			Host.addLauncherActivity(pm, notes.packageName, "Main");
			pm.setApplicationIcon(notes.packageName, new ColorDrawable(Color.RED));
			AppPrefs.getInstance(this).setFirstInstall(false);
			ItemDao.getInstance(this).saveItems(Arrays.asList(stored(ItemType.DOCK_BUTTON, "com.cyravel.launcher.action.call", 0, 0),
					stored(ItemType.ACTION_BUTTON, "com.cyravel.launcher.action.system_set", 0, 6),
					stored(ItemType.SHOTCUT, "org.example.notes", 2, 4), stored(ItemType.SHOTCUT, "org.example.gone", 0, 11)),
					true);
			ItemDao.getInstance(this).insertPages(Arrays.asList(0, 2));
			super.onCreate();
		}

		/**
		 * Cells are numbered row by row across four columns: 6 gives x 2, y 1 and 11 gives x 3, y
		 * 2; the title "old title" shows whether the label comes from the package instead.
		 */
		private static ItemInfo stored(ItemType type, String pkg, int page, int cell) {
			ItemInfo info = new ItemInfo();
			info.setType(type);
			info.setPackageName(pkg);
			info.setPageIndex(page);
			info.setXIndex(cell % 4);
			info.setYIndex(cell / 4);
			info.setTitle("old title");
			return info;
		}
	}

	@Test
	@Config(application = SecondStart.class)
	public void secondStartShowsTheStoredDesktopWithCurrentAppsOnly() throws Exception {
		// Only installed apps survive: the row for the gone package is deleted, the dock keeps
		// call and gets all at column 2, and notes shows its current label and icon and launches
		// its Main activity.
		Launcher launcher = Host.startLauncher();
		assertEquals("page 0: system_set(2,1)\npage 2: org.example.notes(0,1)\ndock: call@0 all@2\n",
				Host.describe(launcher));
		assertEquals(3, ItemDao.getInstance(launcher).loadItems().size()); // the gone app's row is deleted
		ItemView notes = find(launcher, "org.example.notes");
		assertEquals("Notes", Host.find(notes, TextView.class).get(0).getText().toString());
		assertEquals(Color.RED, notes.getItemInfo().getIcon().getPixel(0, 0));
		notes.performClick();
		assertEquals("org.example.notes/.Main",
				shadowOf(launcher.getApplication()).getNextStartedActivity().getComponent().flattenToShortString());
	}

	private static ClickableViewPager pager(Launcher launcher) {
		return Host.find(launcher.getWindow().getDecorView(), ClickableViewPager.class).get(0);
	}

	private static Fragment top(Launcher launcher) {
		// The fragment now in fragment_container; null until the start animation places one.
		return launcher.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static ItemView find(Launcher launcher, String pkg) {
		// Matches the full package name and fails the test when no item has it.
		for (ItemView view : Host.find(launcher.getWindow().getDecorView(), ItemView.class)) {
			if (view.getItemInfo().getPackageName().equals(pkg)) {
				return view;
			}
		}
		throw new AssertionError("no item " + pkg);
	}

	/** Clicks the home screen's button for an action; returns the activity it started, if any. */
	private static Intent click(Launcher launcher, String action) throws Exception {
		// The built-in buttons carry the launcher's action prefix before their names.
		find(launcher, "com.cyravel.launcher.action." + action).performClick();
		Host.settle();
		return shadowOf(launcher.getApplication()).getNextStartedActivity();
	}

	/** How many pixels are drawn. */
	private static int lit(Bitmap bitmap) {
		// Counts the pixels with any alpha, so a fully clear bitmap gives 0.
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				n += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
			}
		}
		return n;
	}
}
