package com.cyravel.launcher;

import com.cyravel.launcher.model.ItemInfo;

import java.util.ArrayList;

/**
 * 在后台把被删除的item交给数据库处理
 */
class DeleteItemsTask implements Runnable {
    /**
     * The receiver is kept only to reach application.itemDatabase.
     */
    final PackageChangeReceiver receiver;
    final ArrayList<ItemInfo> items;

    DeleteItemsTask(PackageChangeReceiver receiver, ArrayList<ItemInfo> items) {
        this.receiver = receiver;
        this.items = items;
    }

    /**
     * Runs on a pool thread, so the item list handed in must not be changed by the caller
     * afterwards.
     */
    @Override
    public void run() {
        receiver.application.itemDatabase.deleteItems(items);
    }
}
