package com.cyravel.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyravel.launcher.action.quicksettings.QuickSettingsPanel;
import com.cyravel.launcher.activity.Launcher;

/**
 * 系统菜单服务：在屏幕底部挂着快捷设置面板。
 */
public class SystemMenuService extends Service {

    private QuickSettingsPanel panel;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One panel per service instance, fetched when the service is created.
        panel = QuickSettingsPanel.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers no intent: the panel is just shown again.
        if (intent != null) {
            if (intent.getBooleanExtra("help_me", false)) {
                // 桌面进程崩溃了，重新启动桌面
                Intent launcher = new Intent(this, Launcher.class);
                // Starting an activity from a service needs a new task.
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launcher);
            }
            if (intent.getBooleanExtra("show_on_start", false)) {
                // Posted so that it runs once the panel is attached and has its layout params.
                panel.post(new Runnable() {
                    @Override
                    public void run() {
                        panel.expand();
                    }
                });
            }
        }
        // After the process is killed the system restarts the service with a null intent, which
        // only brings the panel back.
        return START_STICKY;
    }
}
