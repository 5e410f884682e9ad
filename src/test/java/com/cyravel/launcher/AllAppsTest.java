/*
 * Robolectric tests that drive the real Launcher through the Host helper. They install fake
 * packages, open All apps by clicking the dock item whose package name is the all-apps action, and
 * compare compact text descriptions of the pages, the dots and the dock. The update and removal
 * tests send package broadcasts for org.example.notes and record the notify_apps_changed flags as
 * main/dock/all. These flags show which screens were told to refresh, and the tests also check
 * that the change reaches the database and the views. tearDown resets Host and the static saved
 * page so each test starts fresh.
 */
package com.cyravel.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.cyravel.launcher.activity.Launcher;
import com.cyravel.launcher.db.ItemDao;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.home.AppPagerFragment;
import com.cyravel.launcher.home.LauncherFragment;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.util.ThreadPool;
import com.cyravel.launcher.util.ViewUtils;
import com.cyravel.launcher.view.IconItemView;
import com.cyravel.launcher.view.IndicatePointView;
import com.cyravel.launcher.view.ItemGridLayout;
import com.cyravel.launcher.view.ItemView;
import com.cyravel.launcher.view.PagedGridLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

/** All apps (the dock's all-apps button) and how installs, removals and updates reach the open screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllAppsTest {

	/**
	 * Gets one "main/dock/all " entry for each notify_apps_changed event, but only after
	 * recordEvents has run.
	 */
	private final StringBuilder events = new StringBuilder();

	@After
	public void tearDown() throws Exception {
		Host.reset();
		Field saved = AppPagerFragment.class.getDeclaredField("savedPage"); // a static: it ends with the process
		saved.setAccessible(true);
		// Zeroing the saved page means the next test's All apps opens on page 0, not on the page
		// this test left.
		saved.setInt(null, 0);
	}

	@Test
	public void allAppsPagesByTitleFollowsSwipesAndDotsLaunchesAndReopensOnItsPage() throws Exception {
		Host.settle();
		// The apps are installed in reverse order, so the expected first page, App 00 to App 19,
		// shows that All apps is ordered by title and not by install order.
		for (int i = 24; i >= 0; i--) {
			Host.installApp(String.format("org.example.a%02d", i), String.format("App %02d", i), 0xff00ff00);
		}
		// App 00 has a second launcher activity; the next process start loads the apps from the package manager.
		Host.addLauncherActivity(shadowOf(LauncherApplication.getInstance().getPackageManager()), "org.example.a00", "Second");
		ThreadPool.getExecutor().execute(new LoadAppsTask(LauncherApplication.getInstance()));
		Launcher launcher = Host.startLauncher();
		View root = openAllApps(launcher);
		assertEquals("App 00..App 19|App 20..桌面 dots 2 at 0", pages(root));
		ViewPager pager = Host.find(root, ViewPager.class).get(0);
		Host.swipe(pager, 600, 100);
		assertEquals("App 00..App 19|App 20..桌面 dots 2 at 1", pages(root));
		IndicatePointView dots = Host.find(root, IndicatePointView.class).get(0);
		// The same start and end x make this a tap, which IndicatePointView turns into a dot index
		// when the finger lifts.
		Host.swipe(dots, dots.getWidth() / 4f, dots.getWidth() / 4f);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("App 00..App 19|App 20..桌面 dots 2 at 0", pages(root));
		Host.swipe(dots, dots.getWidth() * 3 / 4f, dots.getWidth() * 3 / 4f);
		assertEquals(1, pager.getCurrentItem());
		// Clicking the first icon on the second page should start App 20's Main activity, read
		// back as the next started activity.
		Host.find(Host.find(root, PagedGridLayout.class).get(1), IconItemView.class).get(0).performClick();
		assertEquals(new ComponentName("org.example.a20", "org.example.a20.Main"),
				shadowOf(launcher.getApplication()).getNextStartedActivity().getComponent());

		Host.press(launcher, KeyEvent.KEYCODE_BACK);
		Host.settle();
		// The regex removes every line before the dock line, leaving only the five default dock
		// buttons to compare.
		assertEquals("dock: call@0 sms@1 all@2 camera@3 browser@4\n", Host.describe(launcher).replaceAll("(?s).*\n(dock)", "$1"));
		root = openAllApps(launcher);
		// Reopening lands on page 1 because AppPagerFragment keeps the last page in its static
		// savedPage.
		assertEquals(1, Host.find(root, ViewPager.class).get(0).getCurrentItem());
		assertEquals("App 00..App 19|App 20..桌面 dots 2 at 1", pages(root));
	}

	@Test
	public void anInstalledAppJoinsTheOpenAllApps() throws Exception {
		Launcher launcher = Host.startLauncher();
		View root = openAllApps(launcher);
		// Events are recorded only from here, so events raised while opening All apps are not
		// counted.
		recordEvents();
		Host.installApp("org.example.zoo", "Zoo", 0xff0000ff);
		// Only the all-apps flag is true: installing an app changes neither the home pages nor the
		// dock.
		assertEquals("false/false/true ", events.toString());
		assertEquals("Zoo..桌面 dots 1 at 0", pages(root));
	}

	@Test
	public void aRemovedAppLeavesAllAppsThePagesTheDockAndTheDatabase() throws Exception {
		Launcher launcher = startWithNotesOnTheDock();
		LauncherFragment main = (LauncherFragment) launcher.getFragmentManager().findFragmentByTag("MainPageFragment");
		Rect r = new Rect(); // Notes dropped onto cell (1,1) of page 0
		ViewUtils.getVisibleRectBelowStatusBar(Host.find(main.getView(), ItemGridLayout.class).get(0), r);
		// A drop point 3/8 of the way into the grid gives the (1,1) cell expected below.
		main.dropItem(r.left + r.width() * 3 / 8f, r.top + r.height() * 3 / 8f, find(LauncherApplication.getInstance().getApps()));
		Host.settle();
		// The two %s slots hold the Notes entries while Notes is installed and empty strings after
		// it is removed.
		String home = "page 0: system_set(3,3) lock_screen(0,3) timely_clock(0,0)%s\npage 1: set_wallpaper(3,3)\n"
				+ "dock: call@0 sms@1 all@2 camera@3%s\n";
		assertEquals(String.format(home, " org.example.notes(1,1)", " org.example.notes@4"), Host.describe(launcher));
		recordEvents();
		shadowOf(launcher.getPackageManager()).deletePackage("org.example.notes");
		// EXTRA_REPLACING false marks a real uninstall, not the first half of an update.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, false);
		assertEquals("true/true/true ", events.toString());
		assertEquals(String.format(home, "", ""), Host.describe(launcher));
		assertEquals(null, find(LauncherApplication.getInstance().getApps()));
		// The item database no longer holds Notes at all, neither its home cell nor its dock
		// button.
		assertEquals(null, find(LauncherApplication.getInstance().getItemDao().loadItems()));
	}

	@Test
	public void anUpdateWaitsForItsReplaceThenGivesTheItemsTheNewTitleIconAndIntent() throws Exception {
		Launcher launcher = startWithNotesOnTheDock();
		String home = Host.describe(launcher);
		recordEvents();
		// A removal with EXTRA_REPLACING true is the first half of an update and must change
		// nothing yet.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, true);
		ShadowPackageManager pm = shadowOf(launcher.getPackageManager());
		PackageInfo info = launcher.getPackageManager().getPackageInfo("org.example.notes", 0);
		info.applicationInfo.nonLocalizedLabel = "Notes 2";
		pm.installPackage(info);
		// The new title, the second launcher activity Main2 and the green icon are what the
		// replace should pick up.
		Host.addLauncherActivity(pm, info.packageName, "Main2");
		pm.setApplicationIcon(info.packageName, new ColorDrawable(0xff00ff00));
		broadcast(Intent.ACTION_PACKAGE_ADDED, true);
		// Neither the replacing removal nor the replacing add sends a notify_apps_changed event or
		// changes the home screen.
		assertEquals("", events.toString());
		assertEquals(home, Host.describe(launcher));

		broadcast(Intent.ACTION_PACKAGE_REPLACED, true);
		// The main flag stays false because in this test Notes sits only on the dock, not on a
		// home page.
		assertEquals("false/true/true ", events.toString());
		assertEquals("Notes 2 ff00ff00 org.example.notes.Main2", shown(launcher.getWindow().getDecorView()));
		assertEquals("Notes 2 ff00ff00 org.example.notes.Main2", shown(openAllApps(launcher)));
	}

	/** The title, icon colour and launch activity of the Notes item shown. */
	private static String shown(View root) {
		for (ItemView v : Host.find(root, ItemView.class)) {
			ItemInfo item = v.getItemInfo();
			if ("org.example.notes".equals(item.getPackageName())) {
				// Pixel (0,0) gives the icon's colour because the test icons are solid colours.
				return item.getTitle() + " " + Integer.toHexString(item.getIcon().getPixel(0, 0)) + " "
						+ item.getIntent().getComponent().getClassName();
			}
		}
		return null;
	}

	private Launcher startWithNotesOnTheDock() throws Exception {
		Host.settle();
		Host.installApp("org.example.notes", "Notes", 0xffff0000);
		// A previous run left Notes on the dock in the browser's place.
		ItemDao dao = LauncherApplication.getInstance().getItemDao();
		// Removing the browser dock button frees dock slot 4, which Notes then takes.
		for (Object o : dao.loadItems()) {
			if (((ItemInfo) o).getPackageName().endsWith(".browser")) {
				dao.deleteItem((ItemInfo) o);
			}
		}
		ItemInfo dock = new ItemInfo();
		dock.setType(ItemType.DOCK_BUTTON);
		dock.setPackageName("org.example.notes");
		dock.setXIndex(4);
		dao.saveItem(dock, false);
		ThreadPool.getExecutor().execute(new LoadAppsTask(LauncherApplication.getInstance()));
		return Host.startLauncher();
	}

	private static ItemInfo find(java.util.List<?> items) {
		for (Object o : items) {
			if (((ItemInfo) o).getPackageName().equals("org.example.notes")) return (ItemInfo) o;
		}
		return null;
	}

	private void recordEvents() {
		// Appends the flags in main/dock/all order; "false/true/true " means the dock and All apps
		// changed but the home pages did not.
		EventBus.getInstance().register("notify_apps_changed", e -> events.append(e.getData("arg_main_app_changed"))
				.append('/').append(e.getData("arg_dock_app_changed")).append('/').append(e.getData("arg_all_app_changed")).append(' '));
	}

	private static void broadcast(String action, boolean replacing) throws Exception {
		// The data URI names the package in the package: scheme, the same form the system's
		// package broadcasts use.
		LauncherApplication.getInstance().sendBroadcast(new Intent(action, Uri.parse("package:org.example.notes"))
				.putExtra(Intent.EXTRA_REPLACING, replacing));
		Host.settle();
	}

	private static View openAllApps(Launcher launcher) throws Exception {
		// Clicks every dock item whose package name is the all-apps action, then settles and draws
		// frames so the opening finishes before the WorkspaceFragment view is returned.
		for (ItemView v : Host.find(launcher.getWindow().getDecorView(), ItemView.class)) {
			if ("com.cyravel.launcher.action.all".equals(v.getItemInfo().getPackageName())) {
				v.performClick();
			}
		}
		Host.settle();
		Host.drawFrames(launcher.getWindow().getDecorView(), 500);
		return launcher.getFragmentManager().findFragmentByTag("WorkspaceFragment").getView();
	}

	/** Each All apps page as "first..last" title, then the dot count and current dot. */
	private static String pages(View root) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (PagedGridLayout page : Host.find(root, PagedGridLayout.class)) {
			java.util.List<IconItemView> items = Host.find(page, IconItemView.class);
			// Each page must hold at least one icon, or items.get(0) throws.
			sb.append(sb.length() > 0 ? "|" : "").append(items.get(0).getItemInfo().getTitle()).append("..")
					.append(items.get(items.size() - 1).getItemInfo().getTitle());
		}
		IndicatePointView dots = Host.find(root, IndicatePointView.class).get(0);
		// count and currentIndex are private fields, so field() reads them by reflection.
		return sb.append(" dots ").append(field(dots, "count")).append(" at ").append(field(dots, "currentIndex")).toString();
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's exact class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
