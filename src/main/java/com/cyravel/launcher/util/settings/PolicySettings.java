/*
 * Wraps DevicePolicyManager for the AdminReceiver component. isActive checks whether that receiver
 * is an active device admin. lockScreen locks at once when it is, and otherwise opens the system
 * prompt that asks the user to activate it. openSettings opens the security settings screen.
 */
package com.cyravel.launcher.util.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cyravel.launcher.R;

/**
 * 设备管理器：锁屏。
 */
public class PolicySettings {

    private static DevicePolicyManager getManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private static ComponentName getAdmin(Context context) {
        return new ComponentName(context, AdminReceiver.class);
    }

    public static boolean isActive(Context context) {
        return getManager(context).isAdminActive(getAdmin(context));
    }

    /**
     * 打开安全设置，设备管理器在那里停用。
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // NEW_TASK is required because the context passed in may be an application or service
        // context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 锁屏；未激活设备管理器时先请求激活。
     */
    public static void lockScreen(Context context) {
        // Without admin rights the first call only asks for activation and does not lock, so the
        // user has to trigger the lock again after granting it.
        if (isActive(context)) {
            getManager(context).lockNow();
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdmin(context));
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    context.getString(R.string.get_device_admin_description));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
