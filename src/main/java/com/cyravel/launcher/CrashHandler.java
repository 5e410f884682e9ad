/*
 * Installed as an uncaught-exception handler, it starts SystemMenuService with a "help_me" extra,
 * passes the application and throwable to b.a and b.d, then kills its own process.
 */
package com.cyravel.launcher;

import android.content.Intent;

import com.b.a.b;
import com.cyravel.launcher.service.SystemMenuService;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    final LauncherApplication application;

    CrashHandler(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 开启服务"帮我"，再把异常交给崩溃处理库
        Intent intent = new Intent(application, SystemMenuService.class);
        intent.putExtra("help_me", true);
        application.startService(intent);

        b.a(application, ex);
        b.d(application);

        // 杀死应用程序
        android.os.Process.killProcess(android.os.Process.myPid());
        // Exits the VM after the process kill, so control never returns to the crashed thread.
        System.exit(0);
    }


}
