package com.cyravel.launcher;

import java.util.Arrays;

/**
 * 首次安装时在后台保存默认的桌面：常用栏、功能按钮和时钟，以及第0、1页
 */
class WallpaperTask implements Runnable {
    final LauncherApplication application;

    WallpaperTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.itemDatabase.saveItems(application.getAllItems(), true);
        application.itemDatabase.insertPages(Arrays.asList(0, 1));
    }
}
