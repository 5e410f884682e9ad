/*
 * Rewrites the stored items by clearing database records for every page index held by the current
 * items, then saving the current list back with the true flag.
 */
package com.cyravel.launcher;

import com.cyravel.launcher.model.ItemInfo;

import java.util.HashSet;
import java.util.List;

class ItemRemover implements Runnable {
    final LauncherApplication application;

    ItemRemover(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        List<ItemInfo> items = application.getItems();
        // 先按所属id逐一处理，再更新全部item
        HashSet<Integer> owners = new HashSet<>();
        for (ItemInfo item : items) {
            owners.add(item.getPageIndex());
        }
        for (Integer owner : owners) {
            application.itemDatabase.deleteItemsOfOwner(owner);
        }
        application.itemDatabase.saveItems(items, true);
    }
}
