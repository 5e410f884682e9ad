package com.cyravel.launcher;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host shadow: an installed app that was given no icon shows the default one, as on a device, where Robolectric
 * would say it is not installed.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class DeviceIcons extends ShadowApplicationPackageManager {

	@Implementation
	@Override
	protected Drawable getApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
		try {
			return super.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			// Throws again for a package that really is missing. Only installed packages fall back
			// to the default icon.
			getPackageInfo(packageName, 0);
			return getDefaultActivityIcon();
		}
	}
}
