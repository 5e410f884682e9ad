/*
 * Loads pages and items from the database on a background thread, reconciles them with the apps
 * that can currently be launched, and publishes the results into application fields. Persistent
 * items are split into dock buttons and main-screen items, then loading is cleared and a
 * completion event is posted.
 */
package com.cyravel.launcher;

import com.cyravel.launcher.event.Event;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

class LoadAppsTask implements Runnable {
    final LauncherApplication application;

    LoadAppsTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // 获取所有桌面相关信息
        application.desktopInfos = application.itemDatabase.loadPages();
        // A null page list becomes empty, so later readers need no null check.
        if (application.desktopInfos == null) application.desktopInfos = new ArrayList<>();
        // 获取可启动的item
        List<ItemInfo> launchableItems = PackageUtils.getLaunchableItems(application);
        application.removeItemsFromDBIfNeed(launchableItems);
        List<ItemInfo> persistentItems = application.itemDatabase.loadItems();
        application.initItemFromDesktopIfNeedAndFinalizeItem(persistentItems);
        application.addOrReplaceItemsIfNeed(persistentItems, launchableItems);
        if (launchableItems == null) {
            application.allApps = new ArrayList<>();
        } else {
            application.allApps = launchableItems;
        }
        if (persistentItems == null) {
            application.mainItems = new ArrayList<>();
            application.dockItems = new ArrayList<>();
        } else {
            application.mainItems = new ArrayList<>(persistentItems.size());
            // The dock list starts with capacity 4 but still grows if more dock buttons are
            // stored.
            application.dockItems = new ArrayList<>(4);
            for (ItemInfo info : persistentItems) {
                if (info.getType() == ItemType.DOCK_BUTTON) {
                    application.dockItems.add(info);
                } else {
                    application.mainItems.add(info);
                }
            }
        }
        // The loading flag is cleared only after all four lists are assigned, just before the
        // completion event is posted.
        application.loading = false;
        EventBus.getInstance().post(new Event("notify_apps_load_complete"));
    }
}
