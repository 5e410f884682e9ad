package com.cyravel.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.action.quicksettings.QuickSettingsPanel;
import com.cyravel.launcher.activity.Launcher;
import com.cyravel.launcher.db.ItemDao;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.util.AppPrefs;
import com.cyravel.launcher.util.ThreadPool;
import com.cyravel.launcher.view.ItemGridLayout;
import com.cyravel.launcher.view.ItemView;
import com.cyravel.launcher.view.ShortcutGridLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The host's part: what a device does around the app (its apps, its clock, its threads). */
public final class Host {

	private Host() {
	}

	/**
	 * Ends a test as the device ends the app's process: the next test's app starts with no singletons left over
	 * (the database, the preferences, the event receivers, the quick-settings panel).
	 */
	public static void reset() throws Exception {
		// Finishes queued work first, so no task left from this test uses or recreates a singleton
		// after it is cleared.
		settle();
		// Each class must keep a static field named "instance"; a rename makes getDeclaredField
		// throw NoSuchFieldException.
		for (Class<?> type : new Class<?>[] { ItemDao.class, AppPrefs.class, QuickSettingsPanel.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			// A null target is how reflection sets a static field.
			field.set(null, null);
		}
		// Cleared in place, so the list must stay mutable.
		Field receivers = EventBus.class.getDeclaredField("receivers");
		receivers.setAccessible(true);
		((List<?>) receivers.get(null)).clear();
	}

	/** Lets the app's single worker finish what it was given, and runs what it posted to the main thread. */
	public static void settle() throws Exception {
		// Three rounds let work pass between the worker and the main thread a few times; a longer
		// chain of hand-offs is left unfinished.
		for (int i = 0; i < 3; i++) {
			// With one worker, an empty task finishes only after everything queued before it; the
			// timeout fails the test instead of hanging it.
			ThreadPool.getExecutor().submit(() -> { }).get(20, TimeUnit.SECONDS);
			// Runs main-thread tasks already due; delayed ones need idleFor.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void idleFor(long millis) {
		// Moves the paused main clock forward and runs what falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the Launcher as the home key does, and lets its start animation run to the end. */
	public static Launcher startLauncher() throws Exception {
		settle();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Three seconds covers the start animation; settle then runs what it handed on.
		idleFor(3000);
		settle();
		return launcher;
	}

	/** Installs a launchable app, as a device's package installer would, and broadcasts the install. */
	public static void installApp(String pkg, String label, int color) throws Exception {
		LauncherApplication app = LauncherApplication.getInstance();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		addLauncherActivity(pm, pkg, "Main");
		pm.setApplicationIcon(pkg, new ColorDrawable(color));
		// Sent last, so the app's receiver finds the activity, label and icon already registered.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		settle();
	}

	/** The page grids and the dock that the view tree holds. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(find(group.getChildAt(i), type));
			}
		}
		return found;
	}

	/** What the home screen shows: each page's items with their cells, then the dock's items. */
	public static String describe(Launcher launcher) {
		View root = launcher.getWindow().getDecorView();
		StringBuilder sb = new StringBuilder();
		for (ItemGridLayout page : find(root, ItemGridLayout.class)) {
			sb.append("page ").append(page.getPageIndex()).append(':');
			for (Object o : page.getItemInfos()) {
				ItemInfo info = (ItemInfo) o;
				sb.append(' ').append(name(info)).append('(').append(info.getXIndex()).append(',')
						.append(info.getYIndex()).append(')');
			}
			sb.append('\n');
		}
		sb.append("dock:");
		for (ShortcutGridLayout dock : find(root, ShortcutGridLayout.class)) {
			for (ItemView view : find(dock, ItemView.class)) {
				sb.append(' ').append(name(view.getItemInfo())).append('@').append(view.getItemInfo().getXIndex());
			}
		}
		return sb.append('\n').toString();
	}

	private static String name(ItemInfo info) {
		String pkg = info.getPackageName();
		// 28 is the prefix's length: "com.cyravel.launcher.action.call" gives "call". The two must
		// change together.
		return pkg.startsWith("com.cyravel.launcher.action.") ? pkg.substring(28) : pkg;
	}

	/** Time passing as on a device: a frame drawn every 16 ms (a pager scrolls and animations move as it is drawn). */
	public static void drawFrames(View root, int millis) {
		Canvas canvas = new Canvas();
		// One frame per 16 ms, rounded up: 1000 ms gives 63 frames.
		for (int t = 0; t < millis; t += 16) {
			idleFor(16);
			if (t == 0) { // a window whose frames wait for the clock is laid out at its first frame
				// The bitmap waits for that layout, since createBitmap throws on a zero size.
				canvas.setBitmap(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
			}
			root.draw(canvas);
		}
	}

	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Which of the page indicator's count dots is drawn fully opaque: the current page's. */
	public static int brightDot(View indicator, int count) {
		Bitmap dots = draw(indicator);
		for (int x = 0; x < dots.getWidth(); x++) {
			// Scans the middle row left to right for the first fully opaque pixel.
			if (Color.alpha(dots.getPixel(x, dots.getHeight() / 2)) == 0xff) {
				// Assumes the dots share the width equally: width 100, count 5, x 45 gives dot 2.
				// No opaque pixel gives -1.
				return x * count / dots.getWidth();
			}
		}
		return -1;
	}

	/** A finger from fromX to toX (a tap if equal) across the view's middle, then a second of frames. */
	public static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Twelve events 10 ms apart: DOWN at fromX, ten MOVEs reaching toX, then UP at toX.
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, fromX + (toX - fromX) * Math.min(i, 10) / 10, v.getHeight() / 2f, 0));
			idleFor(10);
		}
		drawFrames(v.getRootView(), 1000);
	}

	/** A key pressed and let go, as the device hands it to the activity in front. */
	public static void press(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Registers an activity of the package that the launcher's intent (MAIN, LAUNCHER) finds. */
	public static void addLauncherActivity(ShadowPackageManager pm, String pkg, String name) {
		// The activity's class is pkg.name, e.g. org.example.notes.Main.
		ComponentName activity = new ComponentName(pkg, pkg + "." + name);
		pm.addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(activity, filter);
	}
}
