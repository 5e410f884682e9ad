/*
 * Reacts to package removal, install and replacement broadcasts by editing the application's main,
 * dock and all-apps lists in memory. It then dispatches a "notify_apps_changed" event whose three
 * flags say which lists changed. Removals also queue a DeleteItemsTask, so removed main and dock
 * items are deleted from the database off the receiver thread. Removal and install broadcasts
 * marked as replacing are ignored, and upgrades are handled by the replaced-package branch.
 */
package com.cyravel.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.util.PackageUtils;
import com.cyravel.launcher.util.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到应用安装、卸载或更新的广播时，更新应用列表并发送消息
 */
class PackageChangeReceiver extends BroadcastReceiver {
    final LauncherApplication application;

    PackageChangeReceiver(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // During an upgrade, Android sends removed and added broadcasts with EXTRA_REPLACING
            // true. Skipping them keeps items from being dropped and re-added, and the later
            // ACTION_PACKAGE_REPLACED updates them instead.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                String packageName = application.getPackageName(intent.getDataString());
                ArrayList<ItemInfo> removedItems = new ArrayList<ItemInfo>();
                boolean mainChanged = false, dockChanged = false, allChanged = false;
                Event event = new Event("notify_apps_changed");
                // 在主屏应用中删除
                List<ItemInfo> removed = application.removeItems(application.mainItems, packageName);
                if (removed != null && removed.size() > 0) {
                    removedItems.addAll(removed);
                    mainChanged = true;
                }
                // 在码头应用中删除
                removed = application.removeItems(application.dockItems, packageName);
                if (removed != null && removed.size() > 0) {
                    removedItems.addAll(removed);
                    dockChanged = true;
                }
                // 在所有应用中删除
                removed = application.removeItems(application.allApps, packageName);
                // All-apps removals only set the flag and are not added to removedItems, so they
                // are not deleted from the database.
                if (removed != null && removed.size() > 0) {
                    allChanged = true;
                }
                // 有任何一处改变时发送消息
                if (mainChanged || dockChanged || allChanged) {
                    event.putData("arg_main_app_changed", mainChanged);
                    event.putData("arg_dock_app_changed", dockChanged);
                    event.putData("arg_all_app_changed", allChanged);
                    EventBus.getInstance().dispatch(event);
                }
                // 在后台从数据库删除被删除的item
                if (removedItems.size() > 0) {
                    // removedItems is handed over and never touched again here, which
                    // DeleteItemsTask relies on because it reads the list on a pool thread.
                    ThreadPool.getExecutor().execute(new DeleteItemsTask(this, removedItems));
                }
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // This is called when a new package is installed.
            // append the new item to the "all applications" list.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                final String packageName = application.getPackageName(intent.getDataString());
                ItemInfo item = PackageUtils.getItemInfo(application, packageName);
                // When getItemInfo returns null, nothing is added and no event is sent.
                if (item != null) {
                    // New installs go only into all-apps, so the main and dock flags are false.
                    application.allApps.add(item);
                    Event event = new Event("notify_apps_changed");
                    event.putData("arg_all_app_changed", true);
                    event.putData("arg_main_app_changed", false);
                    event.putData("arg_dock_app_changed", false);
                    EventBus.getInstance().dispatch(event);
                }
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // This is called when a package is upgraded install finish
            // and has new icon or title, so replace old items
            final String packageName = application.getPackageName(intent.getDataString());
            ItemInfo item = PackageUtils.getItemInfo(application, packageName);
            if (item != null) {
                Event event = new Event("notify_apps_changed");
                // Each flag is whatever replaceItem returns for its list, and the same new item
                // instance is passed for all three lists. The event is dispatched even if all
                // three flags are false.
                event.putData("arg_main_app_changed",
                        application.replaceItem(application.mainItems, packageName, item));
                event.putData("arg_dock_app_changed",
                        application.replaceItem(application.dockItems, packageName, item));
                event.putData("arg_all_app_changed",
                        application.replaceItem(application.allApps, packageName, item));
                EventBus.getInstance().dispatch(event);
            }
        }
    }
}
