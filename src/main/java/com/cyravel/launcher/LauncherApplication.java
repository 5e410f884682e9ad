/*
 * Keeps one application-wide instance that, in the main process only, opens preferences and the
 * item database, sets a bundled wallpaper and queues a default-desktop task on first install,
 * queues an app-loading task, starts SystemMenuService and listens for package installs,
 * replacements and removals. Desktop, dock, app, widget and shortcut lists live in volatile fields
 * that the getters hand out directly. Helper methods reconcile desktop items with installed apps
 * by package name: they refresh title, icon and intent, drop duplicates and uninstalled entries,
 * and delete from the database whatever that reconciliation would drop.
 */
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

	/**
	 * Guarded by the synchronized pushActivity and removeActivity, which both lock on this
	 * instance.
	 */
	private Stack<Activity> stack = new Stack<Activity>();
	
	/**
	 * True only after onCreate ran the main-process setup, so onTerminate unregisters only a
	 * receiver that was actually registered.
	 */
	private boolean initialized;
	
	volatile boolean ready;
	
	volatile ItemDao itemDatabase;
	
	volatile List<ItemInfo> allApps;
	volatile List<ItemInfo> mainItems;
	volatile List<ItemInfo> dockItems;
	volatile List<Integer> desktopInfos;
	volatile boolean loading = true;
	volatile List<ItemInfo> widgets;
	volatile List<ItemInfo> shortcuts;
	volatile List<String> packageNames;
	
	/**
	 * Assigned at the start of onCreate, so getInstance returns null before the framework has
	 * called it.
	 */
	private static LauncherApplication instance;
	
	private AppPrefs settings;
	
	private BroadcastReceiver packageReceiver;
	
	public static LauncherApplication getInstance() {
		return instance;
	}
	
	public LauncherApplication() {
		ready = true;
		// The receiver is only built here; registration waits until onCreate confirms the main
		// process.
		packageReceiver = new PackageChangeReceiver(this);
	}
	
	/**
	 * Returns the first item whose package name equals the argument, or null for an empty name, a
	 * null or empty list, or no match.
	 */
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
	
	String getPackageName(String packageName) {
		final String prefix = "package:";
		// Drops the first 8 characters, the length of "package:", so "package:com.x" becomes
		// "com.x"; a string shorter than 8 characters makes substring throw.
		return packageName.substring(prefix.length());
	}
	
	/**
	 * 取出指定包名的应用项，并从来源列表中移除
	 * @param items 应用项来源列表
	 * @param packageName 指定的包名
	 * @return 若存在匹配项，返回应用项列表，否则返回null
	 */
	List<ItemInfo> removeItems(final List<ItemInfo> items, final String packageName) {
		// Stays null until the first match, so callers get null rather than an empty list when
		// nothing matches; every match is moved, not just the first.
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
		// Filters the list in place; a null or empty list is left alone.
		if (items != null && items.size() > 0) {
			for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
				ItemInfo item = it.next();
				// Matches on getPackageName and reads packageNames directly,
				// so a null packageNames throws here.
				if (!packageNames.contains(item.getPackageName())) {
					it.remove();
				}
			}
		}
	}
	
	/**
	 * Dock and action buttons are always kept, getting either the matching installed app's title,
	 * icon and intent or a placeholder icon; apps and shortcuts without a match are removed; other
	 * types such as PLUGIN are not touched. With either list null or empty it returns early, so
	 * nothing is removed.
	 */
	void addOrReplaceItemsIfNeed(final List<ItemInfo> items, final List<ItemInfo> installedApps) {
		if (items == null  || items.size() == 0
				|| installedApps == null || installedApps.size() == 0) {
			return;
		}
		
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
			ItemInfo item = it.next();
			String packageName = item.getPackageName();
			switch (item.getType()) {
				case DOCK_BUTTON: //fall through
				case ACTION_BUTTON: {
					// When applyActionIcon returns true the item is left as it stands and
					// installedApps is not searched.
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
					if (!ShortcutActions.applyActionIcon(this, item)) {
						ItemInfo info = findItemByPackage(packageName, installedApps);
						if (info != null) {
							item.setTitle(info.getTitle());
							item.setIcon(info.getIcon());
							item.setIntent(info.getIntent());
						} else {
							// Removing through the iterator edits the caller's list and avoids a
							// ConcurrentModificationException.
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
	final boolean replaceItem(final List<ItemInfo> list, final String packageName, 
			final ItemInfo sourceInfo) {
		// Updates every item with the package name, not only the first, and reports whether any
		// matched.
		boolean matched = false;
		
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
	
	/**
	 * Removes null entries, entries with an empty package name, and later duplicates, keeping the
	 * first occurrence: [A, null, B, A] becomes [A, B].
	 */
	void initItemFromDesktopIfNeedAndFinalizeItem(final List<ItemInfo> list) {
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
			if (TextUtils.isEmpty(pn) || packageSet.contains(pn)) {
				it.remove();
			} else {
				packageSet.add(pn);
			}
		}
	}
	
	private void applyWallpaper() {
		if (settings.isFirstInstall()) {
			// The flag is cleared before the wallpaper is set, so the first-install work runs once
			// even if setting the wallpaper fails.
			settings.setFirstInstall(false);
			
			final WallpaperManager wpm = WallpaperManager.getInstance(this);
			try {
				final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper_1280x720);
				wpm.setBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// DefaultDesktopTask is queued on every first install, even when setBitmap threw.
			ThreadPool.getExecutor().execute(new DefaultDesktopTask(this));
		}
	}
	
	private void loadAppsAsync() {
		ThreadPool.getExecutor().execute(new LoadAppsTask(this));
	}
	
	private void registerPackageReceiver() {
		final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// ACTION_PACKAGE_* broadcasts carry data of the form "package:<name>", and a filter with
		// no data scheme would not match them; getPackageName strips that prefix.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}
	
	private void unregisterPackageReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, hence the initialized guard in onTerminate.
		unregisterReceiver(packageReceiver);
	}
	
	final List<ItemInfo> getAllItems() {
		// Returns the four dock items followed by the four items from createActionItems, eight in
		// all.
		final List<ItemInfo> list = new ArrayList<ItemInfo>(createDockItems());
		list.addAll(createActionItems());
		return list;
	}
	
	/**
	 * Settings and wallpaper buttons share cell (3,3) but sit on pages 0 and 1; the clock is a
	 * PLUGIN spanning 4x1 from (0,0) on page 0.
	 */
	private List<ItemInfo> createActionItems() {
		final List<ItemInfo> list = new ArrayList<ItemInfo>(3);
		final Resources res = getResources();
		
		final ItemInfo settingsButton = new ItemInfo();
		settingsButton.setType(ItemType.ACTION_BUTTON);
		settingsButton.setXIndex(3);
		settingsButton.setYIndex(3);
		settingsButton.setPageIndex(0);
		settingsButton.setPackageName("com.cyravel.launcher.action.system_set");
		settingsButton.setTitle(res.getString(R.string.settings));
		
		final ItemInfo wallpaperButton = new ItemInfo();
		wallpaperButton.setType(ItemType.ACTION_BUTTON);
		wallpaperButton.setXIndex(3);
		wallpaperButton.setYIndex(3);
		wallpaperButton.setPageIndex(1);
		wallpaperButton.setPackageName("com.cyravel.launcher.action.set_wallpaper");
		wallpaperButton.setTitle(res.getString(R.string.wallpaper));
		
		final ItemInfo lockButton = new ItemInfo();
		lockButton.setType(ItemType.ACTION_BUTTON);
		lockButton.setXIndex(0);
		lockButton.setYIndex(3);
		lockButton.setPageIndex(0);
		lockButton.setPackageName("com.cyravel.launcher.action.lock_screen");
		lockButton.setTitle(res.getString(R.string.lock_screen));
		
		final ItemInfo clock = new ItemInfo();
		clock.setType(ItemType.PLUGIN);
		clock.setXIndex(0);
		clock.setYIndex(0);
		clock.setXSpan(4);
		clock.setYSpan(1);
		clock.setPageIndex(0);
		clock.setPackageName("com.cyravel.launcher.action.timely_clock");
		
		list.add(settingsButton);
		list.add(wallpaperButton);
		list.add(lockButton);
		list.add(clock);
		return list;
	}
	
	/**
	 * Dock positions are 0, 1, 3 and 4, leaving index 2 unused by these items; no row or page is
	 * set.
	 */
	private List<ItemInfo> createDockItems() {
		final List<ItemInfo> list = new ArrayList<ItemInfo>(4);
		final Resources res = getResources();
		
		final ItemInfo call = new ItemInfo();
		call.setType(ItemType.DOCK_BUTTON);
		call.setPackageName("com.cyravel.launcher.action.call");
		call.setXIndex(0);
		call.setTitle(res.getString(R.string.phone));
		
		final ItemInfo sms = new ItemInfo();
		sms.setType(ItemType.DOCK_BUTTON);
		sms.setPackageName("com.cyravel.launcher.action.sms");
		sms.setXIndex(1);
		sms.setTitle(res.getString(R.string.sms));
		
		final ItemInfo camera = new ItemInfo();
		camera.setType(ItemType.DOCK_BUTTON);
		camera.setPackageName("com.cyravel.launcher.action.camera");
		camera.setXIndex(3);
		camera.setTitle(res.getString(R.string.camera));
		
		final ItemInfo browser = new ItemInfo();
		browser.setType(ItemType.DOCK_BUTTON);
		browser.setPackageName("com.cyravel.launcher.action.browser");
		browser.setXIndex(4);
		browser.setTitle(res.getString(R.string.browser));
		
		list.add(call);
		list.add(sms);
		list.add(camera);
		list.add(browser);
		
		return list;
	}
	
	public synchronized void pushActivity(final Activity activity) {
		if (activity != null) {
			stack.push(activity);
		}
	}
	
	public ItemDao getItemDao() {
		return itemDatabase;
	}
	
	/**
	 * Compares by identity and removes every occurrence; a null activity is ignored.
	 */
	public synchronized void removeActivity(final Activity activity) {
		if (activity != null) {
			for (Iterator<Activity> it = stack.iterator(); it.hasNext(); ) {
				Activity elem = it.next();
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
		// Installed on the thread running onCreate in every process, before the main-process
		// check.
		thread.setUncaughtExceptionHandler(new CrashHandler(this));
		
		if (WindowUtils.isMainProcess(this)) {
			// settings must be set before applyWallpaper, which reads it; in other processes
			// settings and itemDatabase stay null.
			settings = AppPrefs.getInstance(this);
			itemDatabase = ItemDao.getInstance(this);
			applyWallpaper();
			loadAppsAsync();
			
			final Intent service = new Intent(this, SystemMenuService.class);
			startService(service);
			
			registerPackageReceiver();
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
	 * May be null until LoadAppsTask has filled the list; the live list is returned, not a copy.
	 */
	public List<ItemInfo> getApps() {
		return allApps;
	}
	
	/**
	 * Like getApps, these getters return the field itself, which stays null until some other code
	 * assigns it.
	 */
	public List<ItemInfo> getShortcuts() {
		return shortcuts;
	}
	
	public List<ItemInfo> getWidgets() {
		return widgets;
	}
	
	public List<String> getPackageNames() {
		return packageNames;
	}

	public List<ItemInfo> getItems() {
		return mainItems;
	}

	public List<ItemInfo> getDockItems() {
		return dockItems;
	}

	public List<Integer> getPageIndexes() {
		return desktopInfos;
	}

	/**
	 * Starts true; nothing in this class clears it.
	 */
	public boolean isLoadingApps() {
		return loading;
	}

	/**
	 * 从数据库中删除 addOrReplaceItemsIfNeed 会丢弃的项（已卸载应用的应用项和快捷方式）
	 */
	final void removeItemsFromDBIfNeed(final List<ItemInfo> launchableItems) {
		// Works out what to delete by running addOrReplaceItemsIfNeed on a copy and taking the
		// difference: with stored [A, uninstalled app B, dock button C] the copy keeps [A, C] and
		// B is deleted. An empty launchableItems makes addOrReplaceItemsIfNeed return early, so
		// nothing is deleted.
		final List<ItemInfo> stored = itemDatabase.loadItems();
		if (stored == null) {
			return;
		}
		// The ArrayList copy shares its item objects with stored, so the title, icon and intent
		// updates also reach stored's items, but those updated items are not written back.
		final List<ItemInfo> kept = new ArrayList<ItemInfo>(stored);
		addOrReplaceItemsIfNeed(kept, launchableItems);
		// removeAll matches by ItemInfo.equals, leaving in stored only the items the
		// reconciliation removed.
		stored.removeAll(kept);
		itemDatabase.deleteItems(stored);
	}
	
}
