package com.cyravel.launcher.util.settings;

import android.app.admin.DeviceAdminReceiver;

/**
 * 设备管理器组件（xml/device_admin: force-lock），PolicySettings用它锁屏。
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
