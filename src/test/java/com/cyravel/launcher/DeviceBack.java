package com.cyravel.launcher;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * Host shadow: Back pops the fragment back stack first, as the framework's onBackPressed does on a device, where
 * Robolectric's only finishes the activity.
 */
@Implements(Activity.class)
public class DeviceBack extends ShadowActivity {
	@RealObject
	Activity activity;

	/**
	 * direct = true calls Activity's own onBackPressed and skips this shadow, which would
	 * otherwise call itself.
	 */
	@ForType(value = Activity.class, direct = true)
	interface Framework {
		void onBackPressed();
	}

	@Implementation
	@Override
	protected void onBackPressed() {
		reflector(Framework.class, activity).onBackPressed();
	}
}
