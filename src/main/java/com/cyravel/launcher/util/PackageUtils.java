/*
 * Builds ItemInfo launcher entries from PackageManager data: either one package by name, or one
 * entry for each package that has a launcher activity. Each entry gets the package's launch
 * intent, label and icon, with the icon turned into a bitmap by BitmapUtils. The class can also
 * open the system uninstall screen for a package.
 */
package com.cyravel.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.cyravel.launcher.model.ItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 包信息的辅助类。
 */
public class PackageUtils {

    public static ItemInfo getItemInfo(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        // Stays null when the package is not installed, so callers must handle a null result.
        ItemInfo itemInfo = null;
        try {
            Drawable icon = pm.getApplicationIcon(pkg);
            // Unlike getLaunchableItems, a package with no launch intent still gives an item here,
            // with a null intent.
            Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg,0);
            String appLabel = pm.getApplicationLabel(appInfo).toString();
            itemInfo = new ItemInfo();
            itemInfo.setIntent(launchIntent);
            itemInfo.setPackageName(pkg);
            itemInfo.setTitle(appLabel);
            itemInfo.setIcon(BitmapUtils.drawableToBitmap(icon));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return itemInfo;
    }
    /**
     *获取所有可启动的activitie
     */
    public static List queryLauncherActivities(Context context){
        PackageManager pacManager = context.getPackageManager();
        // Matches MAIN activities in the LAUNCHER category. The result can list several activities
        // from one package.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = pacManager.queryIntentActivities(mainIntent, 0);

        return resolveInfos;
    }
    /**
     * 获取所有可启动的应用程序。
     */
    public static List getLaunchableItems(Context context) {
        List<ResolveInfo> resolveInfos = queryLauncherActivities(context);

        List<ItemInfo> itemInfos = new ArrayList<ItemInfo>(resolveInfos.size());
        ApplicationInfo appInfo = null;

        PackageManager pm = context.getPackageManager();
        ItemInfo info = null;
        Drawable icon;

        Intent launchIntent = null;
        String appLabel = "";
        String pkg = "";
        // Records the packages already added, so a package with several launcher activities yields
        // only one item.
        HashSet<String> addedPackages = new HashSet<String>(resolveInfos.size());
        for (ResolveInfo ri : resolveInfos) {
            pkg = ri.activityInfo.packageName;
            try {
                icon = pm.getApplicationIcon(pkg);
                appInfo = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A package that cannot be found, for example one removed after the query, is
                // skipped.
                continue;
            }
            launchIntent = pm.getLaunchIntentForPackage(pkg);
            appLabel = pm.getApplicationLabel(appInfo).toString();
            // Example: a package with two launcher activities is added the first time and skipped
            // the second. The item launches the package's default launch intent, not the specific
            // activity that matched.
            if (launchIntent == null || icon == null || addedPackages.contains(pkg)) {
                continue;
            }
            info = new ItemInfo();
            info.setIntent(launchIntent);
            info.setPackageName(pkg);
            info.setTitle(appLabel);
            info.setIcon(BitmapUtils.drawableToBitmap(icon));
            itemInfos.add(info);
            addedPackages.add(pkg);
        }

        return itemInfos;
    }

    public static void uninstallPackage(Context context, String pkg) {
        // A null or empty package name does nothing.
        if (!TextUtils.isEmpty(pkg)) {
            // The package: scheme names the app that ACTION_UNINSTALL_PACKAGE should remove.
            Uri uri = Uri.parse("package:" + pkg);//必须带package字符串
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, uri);
            context.startActivity(intent);
        }
    }

}
