/*
 * Handles the launcher's built-in shortcut actions. Each is named by a string stored in an
 * ItemInfo's package-name field. applyActionIcon gives such an item its bundled icon, and
 * launchAction runs the matching behaviour: dial pad, messaging, camera, browser, screen lock,
 * wallpaper chooser or the system menu service. The open helpers show a long toast instead of
 * throwing when no activity can handle their intent.
 */
package com.cyravel.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyravel.launcher.R;
import com.cyravel.launcher.activity.WallPaperChooser;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.service.SystemMenuService;
import com.cyravel.launcher.util.settings.PolicySettings;

public class ShortcutActions {

    /**
     * 拨号。
     */
    public static void dialNumber(Context context) {
        try {
            // ACTION_DIAL opens the dial pad with no number filled in and needs no call
            // permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no dialer is installed. The message comes from the app's string
            // resources.
            Toast.makeText(context, context.getResources().getString(R.string.toast_dial_unstartup), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 应用动作的图标。
     */
    public static boolean applyActionIcon(Context context, ItemInfo info) {
        // Returns true when the name is one of the nine known actions and the icon was set.
        // Otherwise the item is left unchanged and false is returned.
        boolean ret = true;
        Resources res = context.getResources();
        // The action string is read from the package-name field, not from the intent.
        String action = info.getPackageName();
        // The all and clean actions have icons here but no branch in launchAction, so launchAction
        // returns false for them.
        if ("com.cyravel.launcher.action.all".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_all));
        } else if ("com.cyravel.launcher.action.browser".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_web));
        } else if ("com.cyravel.launcher.action.camera".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_camera));
        } else if ("com.cyravel.launcher.action.sms".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_sms));
        } else if ("com.cyravel.launcher.action.call".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_dial));
        } else if ("com.cyravel.launcher.action.lock_screen".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_screen));
        } else if ("com.cyravel.launcher.action.set_wallpaper".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.bizhi));
        } else if ("com.cyravel.launcher.action.clean".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_clean));
        } else if ("com.cyravel.launcher.action.system_set".equals(action)) {
            info.setIcon(BitmapFactory.decodeResource(res, R.drawable.ic_shortcut_setting));
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 启动指定动作。
     *
     * @param action
     * @return true 如果action是一个不属于其他应用的动作。
     */
    public static boolean launchAction(Context context, String action) {
        // Null or empty input is not an action.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        //快捷操作。
        if ("com.cyravel.launcher.action.call".equals(action)) {
            ShortcutActions.dialNumber(context);
        } else if ("com.cyravel.launcher.action.sms".equals(action)) {
            ShortcutActions.openSms(context);
        } else if ("com.cyravel.launcher.action.camera".equals(action)) {
            ShortcutActions.openCamera(context);
        } else if ("com.cyravel.launcher.action.browser".equals(action)) {
            ShortcutActions.openBrowser(context);
        } else if ("com.cyravel.launcher.action.lock_screen".equals(action)) {
            // Locking the screen is delegated to PolicySettings.
            PolicySettings.lockScreen(context);
        } else if ("com.cyravel.launcher.action.set_wallpaper".equals(action)) {
            // Opens the app's own wallpaper chooser screen.
            context.startActivity(new Intent(context, WallPaperChooser.class));
        } else if ("com.cyravel.launcher.action.system_set".equals(action)) {
            Intent intent = new Intent(context, SystemMenuService.class);
            // Starts the service with show_on_start set to true, which SystemMenuReceiver does not
            // set.
            intent.putExtra("show_on_start", true);
            context.startService(intent);
        } else {
            // Any other string, including all and clean, gets false.
            return false;
        }
        // Returns true once a known action has been dispatched, even if its activity then failed
        // to start and a toast was shown.
        return true;
    }
    /**
     * 短信。
     */
    public static void openSms(Context context) {
        try {
            // MAIN with the mms-sms content type asks the system for a messaging app instead of
            // naming one.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("vnd.android-dir/mms-sms");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no messaging app matches the intent.
            Toast.makeText(context, context.getResources().getString(R.string.toast_sms_unstartup), Toast.LENGTH_LONG)
                    .show();
        }
    }
    /**
     * 照相机。
     */
    public static void openCamera(Context context) {
        try {
            // Opens a camera in still-photo mode without asking for a result.
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.toast_camera_unstartup), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 浏览器。
     */
    public static void openBrowser(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("about:blank"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the view intent for that URI.
            Toast.makeText(context, context.getResources().getString(R.string.toast_browser_unstartup), Toast.LENGTH_LONG)
                    .show();
        }
    }


}
