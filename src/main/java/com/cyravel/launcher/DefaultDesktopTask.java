/*
 * Saves every item that the application's getAllItems returns to its item database, then inserts
 * pages 0 and 1 there.
 */
package com.cyravel.launcher;

import java.util.Arrays;

/**
 * 首次安装时在后台保存默认的桌面：常用栏、功能按钮和时钟，以及第0、1页
 */
class DefaultDesktopTask implements Runnable {
    final LauncherApplication application;

    DefaultDesktopTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.itemDatabase.saveItems(application.getAllItems(), true);
        application.itemDatabase.insertPages(Arrays.asList(0, 1));
    }
}
