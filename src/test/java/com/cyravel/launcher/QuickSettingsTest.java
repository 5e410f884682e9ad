/*
 * Runs the quick-settings panel that SystemMenuService shows as a system window, with the service
 * built as the system would start it. The panel's window y is read from its layout params to tell
 * a bottom strip from a fully open panel, and touches are given in screen coordinates then shifted
 * into the window. Other tests check each button against the setting it changes and the icon it
 * shows, the crash handler's exit, kill, logs and restart service, and the calls logged under the
 * AnalyticsAgent tag. Every test must call start before using panel, as it is set there.
 */
package com.cyravel.launcher;

import static com.cyravel.launcher.R.drawable.*;
import static com.cyravel.launcher.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.b.a.a.f;
import com.cyravel.launcher.action.quicksettings.QuickSettingsPanel;
import com.cyravel.launcher.activity.Launcher;
import com.cyravel.launcher.service.SystemMenuService;
import com.cyravel.launcher.util.settings.AdminReceiver;
import com.cyravel.launcher.util.settings.BluetoothSettings;
import com.cyravel.launcher.util.settings.BrightnessSettings;
import com.cyravel.launcher.util.settings.MobileDataSettings;
import com.cyravel.launcher.util.settings.RotationSettings;
import com.cyravel.launcher.util.settings.WifiSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickSettingsTest {

	// A 1280 px screen: the 420 px panel shows a strip (33 px: touch slop) or all of itself.
	private static final int STRIP = 1247, OPEN = 860;
	/**
	 * service and panel are set by start, so every helper that reads them needs start to have run
	 * first.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<SystemMenuService> service;
	private QuickSettingsPanel panel;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/** Runs the service with the intent the app sent, as the system does. */
	private void start(Intent intent) throws Exception {
		// startCommand(0, 1) delivers the intent with no flags as start id 1.
		service = Robolectric.buildService(SystemMenuService.class, intent).create().startCommand(0, 1);
		// A second of main-thread time lets the panel's window appear and settle.
		Host.idleFor(1000);
		// The panel is a singleton fetched with the service as context; Host.reset clears it
		// between tests.
		panel = QuickSettingsPanel.getInstance(service.get());
	}

	private int y() {
		// The window's y is the panel's top on screen: STRIP when only the strip shows, OPEN when
		// expanded.
		return ((WindowManager.LayoutParams) panel.getLayoutParams()).y;
	}

	/** A touch at a height on the screen, as the panel's window gets it. */
	private void touch(int action, int rawY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, rawY, 0);
		// rawY is a screen height; subtracting the window's y makes it local, so STRIP + 28 lands
		// 28 px into the panel.
		event.offsetLocation(0, -y());
		panel.dispatchTouchEvent(event);
		Host.idleFor(600);
	}

	private void open() {
		panel.expand();
		Host.idleFor(1000);
	}

	private View click(int id) {
		View view = panel.findViewById(id);
		view.performClick();
		Host.idleFor(100);
		return view;
	}

	private static int icon(View view) {
		// Reads the resource id the background drawable was built from, which matches the
		// R.drawable icons.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void serviceShowsTheStripAndExpandsOnShowOnStart() throws Exception {
		// The service the app started as it came up, kept to compare with the boot-time start.
		Intent fromAppStart = shadowOf(app).getNextStartedService();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.settle();
		// Boot completed must start the same service component again.
		assertEquals(fromAppStart.getComponent(), shadowOf(app).getNextStartedService().getComponent());
		start(fromAppStart);
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
		// The panel must be added as a window through the WindowManager.
		assertTrue(windows.getViews().contains(panel));
		assertEquals(STRIP, y());

		Launcher launcher = Host.startLauncher();
		Host.press(launcher, KeyEvent.KEYCODE_MENU);
		// The MENU key in the Launcher starts the service again; that intent is delivered as start
		// id 2 on the same service.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		Host.idleFor(1000);
		assertTrue(panel.isExpanded());
		assertEquals(OPEN, y());
	}

	@Test
	public void dragOpensOrClosesAndKeysOrOutsideTouchClose() throws Exception {
		start(shadowOf(app).getNextStartedService());
		// Up from the strip (the Wi-Fi button's top edge), released above the start.
		touch(MotionEvent.ACTION_DOWN, STRIP + 28);
		touch(MotionEvent.ACTION_MOVE, STRIP - 100);
		touch(MotionEvent.ACTION_MOVE, STRIP - 200);
		touch(MotionEvent.ACTION_UP, STRIP - 150);
		assertTrue(panel.isExpanded());
		assertEquals(OPEN, y());
		// Down at 900 px and 100 px downward closes the panel back to the strip.
		touch(MotionEvent.ACTION_DOWN, OPEN + 40);
		touch(MotionEvent.ACTION_MOVE, OPEN + 140);
		touch(MotionEvent.ACTION_UP, OPEN + 140);
		assertFalse(panel.isExpanded());
		assertEquals(STRIP, y());

		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			open();
			// Both BACK and MENU must be consumed by the panel and close it.
			assertTrue(panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			Host.idleFor(1000);
			assertFalse(panel.isExpanded());
		}
		open();
		// A touch outside the window, here near the screen's top, closes the open panel.
		touch(MotionEvent.ACTION_OUTSIDE, 10);
		assertFalse(panel.isExpanded());
		assertEquals(STRIP, y());
	}

	@Test
	public void eachButtonChangesItsSettingAndShowsItByItsIcon() throws Exception {
		// A camera "0" with a flash is registered so the flashlight button has a torch to switch.
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		CameraManager cameras = app.getSystemService(CameraManager.class);
		shadowOf(cameras).addCamera("0", flash);
		start(shadowOf(app).getNextStartedService());
		open();

		View wifi = click(qs_wifi);
		// The first click turns Wi-Fi off.
		assertFalse(WifiSettings.isEnabled(app));
		assertEquals(wifi_off, icon(wifi));
		Host.idleFor(199);
		assertTrue(panel.isExpanded());
		// The panel is still open 299 ms after the click (100 in click plus 199) and closed by 301
		// ms.
		Host.idleFor(2);
		assertFalse(panel.isExpanded());
		click(qs_wifi);
		// Enabling Wi-Fi changes the setting at once; the icon below waits for the state
		// broadcast.
		assertTrue(WifiSettings.isEnabled(app));
		// The system reports the new state.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		Host.idleFor(10);
		assertEquals(wifi_on, icon(wifi));

		View data = click(qs_data);
		assertEquals(gprs_off, icon(data));
		click(qs_data);
		assertTrue(MobileDataSettings.isEnabled(app));
		assertEquals(gprs_on, icon(data));
		// The qs_sound button toggles the torch of camera "0", and its icon follows on each click.
		assertEquals(flashlight_on, icon(click(qs_sound)));
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		assertEquals(flashlight_off, icon(click(qs_sound)));
		assertFalse(shadowOf(cameras).getTorchMode("0"));
		assertEquals(bluetooth_on, icon(click(qs_bluetooth)));
		assertTrue(BluetoothSettings.isEnabled());
		assertEquals(flip_screen_on, icon(click(qs_rotation)));
		assertTrue(RotationSettings.isEnabled(app));
		assertEquals(brightness_auto, icon(click(qs_brightness_auto)));
		assertTrue(BrightnessSettings.isAutoMode(app));

		View slider = panel.findViewById(qs_brightness_slider);
		// A down touch at the slider's horizontal middle is expected to give brightness 127 and
		// switch off auto mode.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 10, 0));
		Host.idleFor(10);
		assertEquals(127, BrightnessSettings.getBrightness(app));
		assertFalse(BrightnessSettings.isAutoMode(app));
		assertEquals(brightness, icon(panel.findViewById(qs_brightness_auto)));

		View admin = panel.findViewById(qs_disable_admin);
		// The device-admin button stays hidden until the app's AdminReceiver is an active admin.
		assertEquals(View.GONE, admin.getVisibility());
		shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
		// Making the receiver active is not enough; the panel updates only on the policy-state
		// broadcast.
		app.sendBroadcast(new Intent(DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED));
		Host.idleFor(10);
		assertEquals(View.VISIBLE, admin.getVisibility());
		click(qs_disable_admin);
		// The admin button opens the system security settings.
		assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void crashRestartsTheLauncherReportsAndEndsTheProcess() throws Exception {
		// Cleared so that the next started service found is the one the crash handler starts.
		shadowOf(app).clearStartedServices();
		Thread main = Thread.currentThread();
		// An array so the anonymous SecurityManager can record the exit status.
		int[] exitStatus = { -1 };
		// Lets System.exit run and be seen without ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				// System.exit checks the permission "exitVM.<status>"; substring(7) skips the 7
				// characters of "exitVM." to read the status.
				if (permission.getName().startsWith("exitVM.")) {
					exitStatus[0] = Integer.parseInt(permission.getName().substring(7));
					// Throwing vetoes the exit, so the JVM keeps running and the call returns to
					// the catch below.
					throw new SecurityException(permission.getName());
				}
			}
		});
		try {
			// What the JVM does when the main thread dies of an exception.
			main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("boom"));
		} catch (SecurityException vetoed) { // System.exit(0)
		} finally {
			// Removed in finally so later tests run without the SecurityManager, even if the
			// handler throws something else.
			System.setSecurityManager(null);
		}
		assertEquals(0, exitStatus[0]);
		// Before exiting, the handler must also kill the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Log entries under tag "b": entry 1 carries the crash's exception, and entry 2 ends with
		// "ends".
		assertEquals("boom", ShadowLog.getLogsForTag("b").get(1).throwable.getMessage());
		assertTrue(ShadowLog.getLogsForTag("b").get(2).msg.endsWith("ends"));

		Intent helpMe = shadowOf(app).getNextStartedService();
		// The service the handler starts carries the help_me flag, and running it must start the
		// Launcher again.
		assertTrue(helpMe.getBooleanExtra("help_me", false));
		start(helpMe);
		assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void analyticsCallsReachTheirStandIns() throws Exception {
		Host.settle();
		// setup runs create, start and resume, and pause follows, so the log should show init,
		// onResume and onPause in that order.
		Robolectric.buildActivity(Launcher.class).setup().pause();
		Host.idleFor(3000);
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsAgent")) {
			// Only each message's first word is kept, dropping any details after it.
			calls.append(item.msg.split(" ")[0]).append(' ');
		}
		assertEquals("init onResume onPause ", calls.toString());
		// Entry 0 under tag "b" is logged as the app starts, before any crash.
		assertEquals("catch uncaught exceptions: false", ShadowLog.getLogsForTag("b").get(0).msg);

		f config = new f(new JSONObject("{\"last_config_time\": 1700000000000, \"oc_interval\": 5}"));
		assertEquals(1700000000000L, config.a_3);
		assertEquals(300000L, config.b);
	}
}
