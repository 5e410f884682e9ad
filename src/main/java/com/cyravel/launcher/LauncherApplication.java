package com.cyravel.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyravel.launcher.db.ItemDao;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.service.SystemMenuService;
import com.cyravel.launcher.util.AppPrefs;
import com.cyravel.launcher.util.ShortcutActions;
import com.cyravel.launcher.util.ThreadPool;
import com.cyravel.launcher.util.WindowUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class LauncherApplication extends Application {

	private Stack<Activity> stack = new Stack<Activity>();
	
	private boolean initialized;
	
	volatile boolean ready;
	
	volatile ItemDao database;
	
	volatile List<ItemInfo> apps;
	volatile List<ItemInfo> widgets;
	volatile List<ItemInfo> shortcuts;
	volatile List<String> packageNames;
	
	private static LauncherApplication instance;
	
	private AppPrefs settings;
	
	private BroadcastReceiver packageReceiver;
	
	public static LauncherApplication getInstance() {
		return instance;
	}
	
	public LauncherApplication() {
		// ready starts true; this class never sets it false.
		ready = true;
		packageReceiver = new PackageChangeReceiver(this);
	}
	
	private ItemInfo findItemByPackage(final String packageName, final List<ItemInfo> items) {
		if (TextUtils.isEmpty(packageName) 
				|| items == null || items.size() == 0) {
			return null;
		}
		
		for (ItemInfo item : items) {
			if (packageName.equals(item.getPackageName())) {
				return item;
			}
		}
		return null;
	}
	
	private String stripPackagePrefix(String packageName) {
		// Assumes the string starts with "package:"; the first eight characters are dropped
		// whatever they are, and a shorter string throws.
		final String prefix = "package:";
		return packageName.substring(prefix.length());
	}
	
	/**
	 * 取出指定包名的应用项，并从来源列表中移除
	 * @param items 应用项来源列表
	 * @param packageName 指定的包名
	 * @return 若存在匹配项，返回应用项列表，否则返回null
	 */
	private List<ItemInfo> extractItemsByPackage(final List<ItemInfo> items, final String packageName) {
		// Stays null when nothing matches, so callers must check for null rather than an empty
		// list.
		List<ItemInfo> list = null;
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
			final ItemInfo item = it.next();
			if (packageName.equals(item.getPackageName())) {
				if (list == null) {
					list = new ArrayList<ItemInfo>();
				}
				list.add(item);
				it.remove();
			}
		}
		return list;
	}
	
	/**
	 * 删除不在包名列表中的应用项
	 * @param items 应用项列表
	 */
	private void removeUninstalledItems(final List<ItemInfo> items) {
		if (items != null && items.size() > 0) {
			for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
				ItemInfo item = it.next();
				// Matches on getPackageKey, not getPackageName, and reads packageNames directly,
				// so a null packageNames throws here.
				if (!packageNames.contains(item.getPackageKey())) {
					it.remove();
				}
			}
		}
	}
	
	private void refreshItems(final List<ItemInfo> items, final List<ItemInfo> installedApps) {
		if (items == null  || items.size() == 0
				|| installedApps == null || installedApps.size() == 0) {
			return;
		}
		
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
			ItemInfo item = it.next();
			String packageName = item.getPackageName();
			// Dock and action buttons are never removed here; an unmatched one keeps its entry and
			// gets the placeholder load_icon.
			switch (item.getType()) {
				case DOCK_BUTTON: //fall through
				case ACTION_BUTTON: {
					if (!ShortcutActions.applyActionIcon(this, item)) {
						ItemInfo info = findItemByPackage(packageName, installedApps);
						if (info != null) {
							item.setTitle(info.getTitle());
							item.setIcon(info.getIcon());
							item.setIntent(info.getIntent());
						} else {
							final Bitmap icon = BitmapFactory.decodeResource(getResources(), 
									R.drawable.load_icon);
							item.setIcon(icon);
						}
					}
					break;
				}
				case SHOTCUT: //fall through
				case APP: {
					// When applyActionIcon returns true the item is left as is and no
					// installed-app lookup happens.
					if (!ShortcutActions.applyActionIcon(this, item)) {
						ItemInfo info = findItemByPackage(packageName, installedApps);
						if (info != null) {
							item.setTitle(info.getTitle());
							item.setIcon(info.getIcon());
							item.setIntent(info.getIntent());
						} else {
							// Apps and shortcuts whose package is no longer installed are dropped
							// from the list itself.
							it.remove();
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 更新设置
	 * @param list 应用项列表
	 * @param packageName 应用程序包名
	 * @param sourceInfo 用于更新的应用项
	 */
	final boolean updateMatchingItems(final List<ItemInfo> list, final String packageName, 
			final ItemInfo sourceInfo) {
		boolean matched = false;
		
		// Every item with the package is updated, not just the first; list and packageName must
		// not be null.
		for (ItemInfo item : list) {
			if (packageName.equals(item.getPackageName())) {
				matched = true;
				item.setIntent(sourceInfo.getIntent());
				item.setIcon(sourceInfo.getIcon());
				item.setTitle(sourceInfo.getTitle());
			}
		}
		return matched;
	}
	
	private void removeDuplicateItems(final List<ItemInfo> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		Set<String> packageSet = new HashSet<String>(list.size());
		for (Iterator<ItemInfo> it = list.iterator(); it.hasNext(); ) {
			ItemInfo info = it.next();
			if (info == null) {
				it.remove();
				continue;
			}
			
			String pn = info.getPackageName();
			// Keeps only the first item per package name; null items and items with an empty
			// package name are removed.
			if (TextUtils.isEmpty(pn) || packageSet.contains(pn)) {
				it.remove();
			} else {
				packageSet.add(pn);
			}
		}
	}
	
	private void applyWallpaper() {
		// The flag is cleared before the wallpaper is set, so a failed setBitmap is not retried on
		// the next start.
		if (settings.isFirstInstall()) {
			settings.setFirstInstall(false);
			
			final WallpaperManager wpm = WallpaperManager.getInstance(this);
			try {
				final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper_1280x720);
				wpm.setBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// WallpaperTask is queued on every first install, even when setBitmap threw.
			ThreadPool.getExecutor().execute(new WallpaperTask(this));
		}
	}
	
	private void loadAppsAsync() {
		ThreadPool.getExecutor().execute(new AppLoadTask(this));
	}
	
	private void registerPackageReceiver() {
		final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}
	
	private void unregisterPackageReceiver() {
		unregisterReceiver(packageReceiver);
	}
	
	final List<ItemInfo> getAllItems() {
		// Dock items come first, then action items, so callers see them in that order.
		final List<ItemInfo> list = new ArrayList<ItemInfo>(createDockItems());
		list.addAll(createActionItems());
		return list;
	}
	
	private List<ItemInfo> createActionItems() {
		final List<ItemInfo> list = new ArrayList<ItemInfo>(3);
		final Resources res = getResources();
		ItemInfo item = null;
		
		item = new ItemInfo();
		item.setType(ItemType.ACTION_BUTTON);
		// The settings and wallpaper buttons share cell (3,3) but sit on screens 0 and 1.
		item.setCellX(3);
		item.setCellY(3);
		item.setScreen(0);
		item.setAction("com.cyravel.launcher.action.system_set");
		item.setTitle(res.getString(R.string.settings));
		
		final ItemInfo wallpaperButton = new ItemInfo();
		wallpaperButton.setType(ItemType.ACTION_BUTTON);
		wallpaperButton.setCellX(3);
		wallpaperButton.setCellY(3);
		wallpaperButton.setScreen(1);
		wallpaperButton.setAction("com.cyravel.launcher.action.set_wallpaper");
		wallpaperButton.setTitle(res.getString(R.string.wallpaper));
		
		final ItemInfo lockButton = new ItemInfo();
		lockButton.setType(ItemType.ACTION_BUTTON);
		lockButton.setCellX(0);
		lockButton.setCellY(3);
		lockButton.setScreen(0);
		lockButton.setAction("com.cyravel.launcher.action.lock_screen");
		lockButton.setTitle(res.getString(R.string.lock_screen));
		
		final ItemInfo clock = new ItemInfo();
		clock.setType(ItemType.PLUGIN);
		clock.setCellX(0);
		clock.setCellY(0);
		// The clock plugin spans the full top row, four cells wide and one high, on screen 0.
		clock.setSpanX(4);
		clock.setSpanY(1);
		clock.setScreen(0);
		clock.setAction("com.cyravel.launcher.action.timely_clock");
		
		list.add(item);
		list.add(wallpaperButton);
		list.add(lockButton);
		list.add(clock);
		return list;
	}
	
	private List<ItemInfo> createDockItems() {
		final List<ItemInfo> list = new ArrayList<ItemInfo>(4);
		final Resources res = getResources();
		ItemInfo call = null;
		ItemInfo sms = null;
		ItemInfo camera = null;
		ItemInfo browser = null;
		
		call = new ItemInfo();
		call.setType(ItemType.DOCK_BUTTON);
		call.setAction("com.cyravel.launcher.action.call");
		call.setCellX(0);
		call.setTitle(res.getString(R.string.phone));
		
		sms = new ItemInfo();
		sms.setType(ItemType.DOCK_BUTTON);
		sms.setAction("com.cyravel.launcher.action.sms");
		sms.setCellX(1);
		sms.setTitle(res.getString(R.string.sms));
		
		camera = new ItemInfo();
		camera.setType(ItemType.DOCK_BUTTON);
		camera.setAction("com.cyravel.launcher.action.camera");
		// Dock cell 2 is left empty; the buttons use cells 0, 1, 3 and 4.
		camera.setCellX(3);
		camera.setTitle(res.getString(R.string.camera));
		
		browser = new ItemInfo();
		browser.setType(ItemType.DOCK_BUTTON);
		browser.setAction("com.cyravel.launcher.action.browser");
		browser.setCellX(4);
		browser.setTitle(res.getString(R.string.browser));
		
		list.add(call);
		list.add(sms);
		list.add(camera);
		list.add(browser);
		
		return list;
	}
	
	/**
	 * Synchronized with removeActivity because both change the same stack.
	 */
	public synchronized void pushActivity(final Activity activity) {
		if (activity != null) {
			stack.push(activity);
		}
	}
	
	public ItemDao getDatabase() {
		return database;
	}
	
	public synchronized void removeActivity(final Activity activity) {
		if (activity != null) {
			for (Iterator<Activity> it = stack.iterator(); it.hasNext(); ) {
				Activity elem = it.next();
				// Compares by identity, and every copy of the activity in the stack is removed.
				if (elem == activity) {
					it.remove();
				}
			}
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		com.b.a.b.a(false);
		
		final Thread thread = Thread.currentThread();
		// The handler is installed only on the thread that runs onCreate.
		thread.setUncaughtExceptionHandler(new CrashHandler(this));
		
		// Prefs, database, wallpaper, app loading, the service and the receiver are set up only in
		// the main process; other processes leave settings and database null.
		if (WindowUtils.isMainProcess(this)) {
			settings = AppPrefs.getInstance(this);
			database = ItemDao.getInstance(this);
			applyWallpaper();
			loadAppsAsync();
			
			final Intent service = new Intent(this, SystemMenuService.class);
			startService(service);
			
			registerPackageReceiver();
			// Marks that the receiver was registered, so onTerminate only unregisters what was
			// registered.
			initialized = true;
		}
	}
	
	@Override
	public void onTerminate() {
		if (initialized) {
			unregisterPackageReceiver();
		}
		super.onTerminate();
	}
	
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * May be null until AppLoadTask has filled the list; the live list is returned, not a copy.
	 */
	public List<ItemInfo> getApps() {
		return apps;
	}
	
	public List<ItemInfo> getShortcuts() {
		return shortcuts;
	}
	
	public List<ItemInfo> getWidgets() {
		return widgets;
	}
	
	public List<String> getPackageNames() {
		return packageNames;
	}
	
}
