/*
 * Checks the desktop a fresh install shows with no apps added: the Launcher's pages and dock, as
 * Host describes them, must match the default layout, and tearDown clears the app's singletons
 * after each test.
 */
package com.cyravel.launcher;

import static org.junit.Assert.assertEquals;

import com.cyravel.launcher.activity.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	@Test
	public void firstStartShowsTheDefaultDesktop() throws Exception {
		Launcher launcher = Host.startLauncher();
		assertEquals("page 0: system_set(3,3) lock_screen(0,3) timely_clock(0,0)\n"
				+ "page 1: set_wallpaper(3,3)\n"
				+ "dock: call@0 sms@1 all@2 camera@3 browser@4\n", Host.describe(launcher));
	}
}
