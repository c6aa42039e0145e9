/*
 * Drives the launcher, MainActivity, and some of its views under Robolectric, and checks what it
 * does with hardware readings and broadcasts. Inputs are set on the CusExImpl singleton,
 * SystemProperties, shared preferences and static fields. Outputs are read from views, started
 * activities, sent broadcasts, injected keys and the same singleton. Much of the work runs on the
 * launcher's own threads, so tests wait in real time with waitFor, which also runs what those
 * threads post to the main looper. Because this state is static, setUp resets it before each test
 * and tearDown turns auto backlight off.
 */
package com.ralmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hisilicon.android.tvapi.CusEx;
import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.android.tvapi.impl.CusExImpl;
import com.hisilicon.android.tvapi.vo.CusRtcTime;
import com.ralmeren.interfaces.PictureInterface;
import com.ralmeren.logic.LesControlBacklight;
import com.ralmeren.serial.SerialCmdTest.KeyInjection;
import com.ralmeren.util.SntpClient;
import com.ralmeren.util.Util;
import com.ralmeren.view.CustomDialog;
import com.ralmeren.view.TitleBar;
import com.ralmeren.view.countdown.CountdownTimer;
import com.ralmeren.view.setting.BacklightPanel;
import com.ralmeren.view.setting.SettingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

/** J10-J14, J17, J18: title bar, network, backlight, auto-lock, touch routing, GPIO key, signal switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
		shadows = {KeyInjection.class, ControlJobsTest.TimeServer.class})
public class ControlJobsTest {
	/** A time server that answers every host with sTime; the hosts the code names are not called. */
	@Implements(SntpClient.class)
	public static class TimeServer {
		/**
		 * volatile, since requestTime can run off the test thread that later reads the host.
		 */
		static volatile String sHost;
		/**
		 * The network time in milliseconds that getNtpTime reports; a test sets it before the sync
		 * runs.
		 */
		static long sTime;

		@Implementation
		protected boolean requestTime(String host, int timeout) {
			sHost = host;
			return true;
		}

		@Implementation
		protected long getNtpTime() {
			return sTime;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	// Singleton whose fields the tests set as hardware inputs (GPIO levels, sensor readings,
	// signal detection) and read back as outputs such as mTpTarget and mSwitchTo.
	private final CusEx cus = CusExImpl.getInstance();

	@Before
	public void setUp() {
		// Earlier tests' launchers keep their workers; only this test's may look at the device.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("LogicProcessThread".equals(t.getName())) {
				t.interrupt();
			}
		}
		// The app's own receiver registration is static; the earlier test's launcher was never destroyed.
		ReflectionHelpers.setStaticField(CountdownTimer.class, "registerFlag", false);
		// No ping leaves the test: AsyncTasks are not run.
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
		KeyInjection.sKeys.clear();
		cus.mGpioIn.clear();
		cus.mLesValue = 0;
		// 126 is the board reading that the title-bar test expects to show as 25℃.
		cus.mLesValue1 = 126;
		// No input reports a signal at start, so each signal test decides when one appears.
		cus.mHdmi2Det = 0;
		cus.mHdmi3Det = 0;
		cus.mFrontHdmiDet = 0;
		cus.mOpsHdmiDet = 0;
		// Cleared so that only the sources a test adds count as available.
		HitvManager.getInstance().getSourceManager().mAvailSourceList.clear();
		// The launcher is reported as the front task unless a test sets another one.
		topActivity(new ComponentName(app, MainActivity.class));
	}

	@After
	public void tearDown() {
		cus.mGpioIn.clear();
		if (MainActivity.mLpt != null) {
			// mLpt is static and outlives the activity. With auto backlight off its
			// processBacklight leaves the level alone, as lightSensorBandsAndStepping shows.
			MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
		}
	}

	private MainActivity start() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// setup runs create, start and resume; idling then runs whatever those steps posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void topActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		// The ActivityManager shadow returns this single task to any code that asks for running
		// tasks.
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, so idling delivers the broadcast before the next
		// check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the launcher's own threads work (real time) and runs what they post, until done or 5 s. */
	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// 50 rounds of 100 ms make up the 5 s limit.
		for (int i = 0; i < 50; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return false;
	}

	/** The next started activity with this action or package, or null. */
	private Intent started(String action) {
		// Each call consumes started intents and drops the ones that don't match, so a later call
		// sees only newer starts.
		for (Intent it; (it = shadowOf(app).getNextStartedActivity()) != null; ) {
			// The unlock screen is matched by package and the player by action.
			if (action.equals(it.getAction()) || action.equals(it.getPackage())) {
				return it;
			}
		}
		return null;
	}

	private boolean broadcastSent(String action, String extra, boolean value) {
		for (Intent it : shadowOf(app).getBroadcastIntents()) {
			// When extra is given, the default !value makes a broadcast without that extra fail
			// the check; a null extra matches on the action alone.
			if (action.equals(it.getAction()) && (extra == null || it.getBooleanExtra(extra, !value) == value)) {
				return true;
			}
		}
		return false;
	}

	private static int background(View v) {
		// The drawable resource the view's background was created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// J10: the title bar shows the clock, the date, the weekday and the board temperature.
	@Test
	public void titleBarShowsClockDateWeekdayAndBoardTemperature() {
		// Turns on the board temperature display, which the visibility check below relies on.
		SystemProperties.set("persist.sys.mainBoardTemp", "true");
		SimpleDateFormat clock = new SimpleDateFormat("MM-dd EEEE HH:mm", Locale.ENGLISH);
		// Formatting the time both before and after start lets the test pass when a minute turns
		// over in between.
		String before = clock.format(new Date());
		View bar = start().findViewById(R.id.main_titlebar);
		String shown = text(bar, R.id.txt_date) + " " + text(bar, R.id.txt_week) + " " + text(bar, R.id.txt_time);
		assertTrue(shown, shown.equals(before) || shown.equals(clock.format(new Date())));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.txt_temperature_board).getVisibility());
		assertEquals("25℃", text(bar, R.id.txt_temperature_board));
	}

	// J10: a USB stick's mount shows the USB icon, its unmount hides it (USBBroadcastController).
	@Test
	public void usbIconFollowsMediaMountAndUnmount() {
		View usb = start().findViewById(R.id.icon_usb);
		send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/sda1")));
		assertEquals(View.VISIBLE, usb.getVisibility());
		send(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/sda1")));
		assertEquals(View.GONE, usb.getVisibility());
	}

	// J10: the clock and temperature timers end with the launcher; the next launcher's bar has its own.
	@Test
	public void titleBarTimersEndWithTheLauncher() {
		SystemProperties.set("persist.sys.mainBoardTemp", "true");
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class, home).setup();
		View bar = launcher.get().findViewById(R.id.main_titlebar);
		// Both title-bar timers are read from private fields before the launcher is destroyed.
		Timer[] timers = {ReflectionHelpers.getField(bar, "mTimer"), ReflectionHelpers.getField(bar, "mTimer2")};
		launcher.pause().stop().destroy();
		for (Timer timer : timers) {
			try {
				// Scheduling on a cancelled java.util.Timer throws IllegalStateException, so
				// reaching fail means this timer outlived the launcher.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
					}
				}, 0);
				fail("timer still running");
			} catch (IllegalStateException cancelled) {
			}
		}
	}

	// Board temperature: 64 white, 65..85 red, above 85 POWER; 252 and readings off the table change nothing.
	@Test
	public void boardTemperatureBands() throws InterruptedException {
		// Built without an activity, so showTempBoard is called directly.
		TitleBar bar = new TitleBar(app, null);
		TextView temp = bar.findViewById(R.id.txt_temperature_board);
		// Each row is reading, shown degrees, colour. Reading 40 shows 64℃ in white and 39 shows
		// 65℃ in red, so a lower reading means a hotter board.
		int[][] cases = {{40, 64, Color.WHITE}, {39, 65, Color.RED}, {20, 85, Color.RED}};
		for (int[] c : cases) {
			cus.mLesValue1 = c[0];
			bar.showTempBoard();
			assertEquals(c[1] + "℃", temp.getText().toString());
			assertEquals(c[2], temp.getCurrentTextColor());
		}
		for (int unchanged : new int[] {252, 0, 19}) {
			cus.mLesValue1 = unchanged;
			bar.showTempBoard();
			// The text stays at the 85℃ left by the last row.
			assertEquals("85℃", temp.getText().toString());
		}
		// The POWER key must reach the key injection within 5 s of these readings.
		assertTrue(waitFor(() -> KeyInjection.sKeys.contains(KeyEvent.KEYCODE_POWER)));
		// Restores the reading that setUp uses.
		cus.mLesValue1 = 126;
	}

	// J11: Wi-Fi RSSI shows the signal level (time sync off in the preference).
	@Test
	public void wifiRssiBroadcastShowsSignalLevel() {
		app.getSharedPreferences("timeandtimezone", 0).edit().putInt("timelocation", 0).commit();
		View bar = start().findViewById(R.id.main_titlebar);
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		// An access point with an SSID, a connected Wi-Fi network, and half signal strength.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("office");
		shadowOf(wifi).setConnectionInfo(info);
		ShadowWifiManager.setSignalLevelInPercent(0.5f);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		send(new Intent(WifiManager.RSSI_CHANGED_ACTION));

		assertEquals(View.VISIBLE, bar.findViewById(R.id.icon_wifi).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.icon_ethernet).getVisibility());
		// Half strength must show main_wifi_signal_3.
		assertEquals(R.drawable.main_wifi_signal_3, background(bar.findViewById(R.id.icon_wifi)));
	}

	// J11: Ethernet up shows its icon, fetches network time, sets the clock and the RTC, and tells the clock.
	@Test
	public void ethernetUpSyncsNetworkTime() throws InterruptedException {
		app.getSharedPreferences("timeandtimezone", 0).edit().putInt("timelocation", 1).commit();
		View bar = start().findViewById(R.id.main_titlebar);
		// The server answers with the current time, so the clock text can be compared with sTime
		// formatted as HH:mm.
		TimeServer.sTime = java.time.Instant.now().toEpochMilli();

		send(new Intent("android.net.ethernet.ETHERNET_STATE_CHANGE").putExtra("ethernet_state", 10));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.icon_ethernet).getVisibility());
		assertEquals(R.drawable.interactive_connect, background(bar.findViewById(R.id.icon_ethernet)));
		// The sync runs on a launcher thread; waiting for the showtime broadcast gives it time to
		// finish before the checks below.
		assertTrue(waitFor(() -> broadcastSent("showtime", null, true)));
		// the ping answers (no ping leaves the test); Wi-Fi scan and signal broadcasts keep the internet state
		ReflectionHelpers.setStaticField(NetworkController.class, "curInternetConnected", true);
		send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		send(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		// check_connect_net must still report connected after the two Wi-Fi broadcasts.
		assertTrue(NetworkController.check_connect_net());

		// The recorded host shows that the sync went through the SNTP client.
		assertEquals("tw.pool.ntp.org", TimeServer.sHost);
		assertTrue(broadcastSent(Intent.ACTION_TIME_TICK, null, true));
		String now = new SimpleDateFormat("HH:mm").format(new Date(TimeServer.sTime));
		assertEquals(now, text(bar, R.id.txt_time));
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(TimeServer.sTime);
		CusRtcTime rtc = new CusRtcTime();
		cus.cus_get_hym8563_rtc_time(rtc);
		assertEquals(day.get(Calendar.DAY_OF_MONTH), rtc.getRtcDate());
		// Calendar counts Sunday as 1 and the RTC counts it as 0, so a Monday, DAY_OF_WEEK 2, must
		// be stored as 1.
		assertEquals(day.get(Calendar.DAY_OF_WEEK) - 1, rtc.getRtcWeek());
	}

	// Link down: Ethernet down and Wi-Fi on without an access point show their disconnected icons.
	@Test
	public void linkDownShowsDisconnectedIcons() {
		View bar = start().findViewById(R.id.main_titlebar);
		// Set to connected first, so the false below can only come from the link-down broadcast.
		ReflectionHelpers.setStaticField(NetworkController.class, "curInternetConnected", true);
		send(new Intent("android.net.ethernet.ETHERNET_STATE_CHANGE").putExtra("ethernet_state", 11));
		assertEquals(R.drawable.icon_ethernet_disconnect, background(bar.findViewById(R.id.icon_ethernet)));
		assertFalse(NetworkController.check_connect_net());

		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		// An empty WifiInfo has no access point.
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.icon_wifi).getVisibility());
		assertEquals(R.drawable.icon_wifi_internetsignal_off, background(bar.findViewById(R.id.icon_wifi)));
	}

	// J12: the backlight-mode broadcast opens the quick panel; it closes 5 s after the last change and keeps the mode.
	@Test
	public void backlightModeBroadcastOpensPanelThatSavesOnClose() {
		start();
		// Mode 1 before the panel opens. One click on the mode button moves it to 2, whose level
		// 50 equals the level the energy broadcast sets.
		Util.setBacklightMode(app, 1);
		send(new Intent("xbh.intent.action.setBackLightMode"));
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel instanceof SettingDialog && panel.isShowing());
		// The panel sends isShow true when it opens and isShow false when it closes.
		assertTrue(broadcastSent("com.xbh.backlightpanel", "isShow", true));

		panel.findViewById(R.id.backlight_mode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, PictureInterface.getBacklight());
		// The 4900 ms and 200 ms steps bracket the 5 s close timeout that counts from the click.
		ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
		assertTrue(panel.isShowing());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertFalse(panel.isShowing());
		assertEquals(2, Util.getBacklightMode(app));
		assertTrue(broadcastSent("com.xbh.backlightpanel", "isShow", false));
	}

	// J12: com.xbh.autobacklight turns auto mode on and off again.
	@Test
	public void autoBacklightBroadcastTogglesAutoMode() {
		start();
		Util.setBacklightMode(app, 1);
		// lastMode is the mode that turning auto off returns to, so the second broadcast gives
		// mode 1.
		BacklightPanel.lastMode = 1;

		send(new Intent("com.xbh.autobacklight"));
		// Mode 3 is the stored value for auto.
		assertEquals(3, Util.getBacklightMode(app));
		assertEquals(app.getString(R.string.autobacklighton), ShadowToast.getTextOfLatestToast());

		send(new Intent("com.xbh.autobacklight"));
		assertEquals(1, Util.getBacklightMode(app));
		assertEquals(app.getString(R.string.autobacklightoff), ShadowToast.getTextOfLatestToast());
	}

	// J12: setBackLight.{energy,standard,custom} set the panel's level.
	@Test
	public void backlightLevelBroadcastsSetTheLevel() {
		start();
		send(new Intent("xbh.intent.action.setBackLight.energy"));
		assertEquals(50, PictureInterface.getBacklight());
		send(new Intent("xbh.intent.action.setBackLight.standard"));
		assertEquals(100, PictureInterface.getBacklight());
		// The custom level is read from the value stored by setBacklightCusValue.
		Util.setBacklightCusValue(app, 70);
		send(new Intent("xbh.intent.action.setBackLight.custom"));
		assertEquals(70, PictureInterface.getBacklight());
	}

	// Light-sensor bands (<=4: 25, 5-32: 50, 33-128: 75, above: 100), reached step by step; a difference of 1 is left.
	@Test
	public void lightSensorBandsAndStepping() {
		LesControlBacklight lcb = new LesControlBacklight();
		lcb.setAutoBacklightEnable(true);
		// Each row is start level, sensor reading, expected level. Every start is 2 away from its
		// band's level and one processBacklight call reaches it. 74 under reading 100, whose band
		// level is 75, is only 1 away and stays.
		int[][] cases = {{27, 4, 25}, {48, 5, 50}, {52, 32, 50}, {73, 33, 75}, {77, 128, 75}, {98, 129, 100}, {74, 100, 74}};
		for (int[] c : cases) {
			PictureInterface.setBacklight(c[0]);
			cus.mLesValue = c[1];
			lcb.processBacklight();
			assertEquals("sensor " + c[1], c[2], PictureInterface.getBacklight());
		}
		lcb.setAutoBacklightEnable(false);
		// With auto off, a call leaves 60 as it was.
		PictureInterface.setBacklight(60);
		lcb.processBacklight();
		assertEquals(60, PictureInterface.getBacklight());
	}

	private void installUnlockScreen() {
		ComponentName unlock = new ComponentName("com.xbh.unlock", "com.xbh.unlock.UnlockActivity");
		// Registers the unlock activity with a MAIN and LAUNCHER filter, so a launch intent for
		// its package can be resolved.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(unlock);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(unlock, launcher);
	}

	private static void remainingSeconds(int s) {
		// Sets the seconds left directly, so tests need not wait out the full lock time.
		ReflectionHelpers.setStaticField(CountdownTimer.class, "mCurrentCountdownTimeNum", s);
	}

	// J13: the lock time counts down, a touch restarts it, and at 0 the unlock screen starts.
	@Test
	public void autoLockStartsUnlockScreenAndTouchRestartsIt() throws InterruptedException {
		installUnlockScreen();
		// Lock time 1 with the lock on; the restart below leaves more than 55 seconds, so 1 counts
		// as one minute.
		app.getSharedPreferences("locktime", 0).edit().putInt("time", 1).putBoolean("islocktime", true).commit();
		start();
		remainingSeconds(3);
		// This broadcast counts as the touch that restarts the countdown from 3 s to the full
		// time.
		send(new Intent("xbh.intent.action.start_ltvmanageservice"));
		int left = ReflectionHelpers.getStaticField(CountdownTimer.class, "mCurrentCountdownTimeNum");
		assertTrue(left > 55);

		remainingSeconds(1);
		// With 1 s left, the unlock screen must start within 5 s.
		assertTrue(waitFor(() -> started("com.xbh.unlock") != null));
	}

	// J13: the lock settings' "unlock" restarts the countdown with the new time, "startlock" stops it.
	@Test
	public void lockSettingsRestartAndStopTheCountdown() throws InterruptedException {
		installUnlockScreen();
		// The lock is off at start, so only the "unlock" broadcast after the new settings starts
		// the countdown.
		app.getSharedPreferences("locktime", 0).edit().putBoolean("islocktime", false).commit();
		start();
		app.getSharedPreferences("locktime", 0).edit().putInt("time", 1).putBoolean("islocktime", true).commit();
		send(new Intent("unlock"));
		remainingSeconds(1);
		assertTrue(waitFor(() -> started("com.xbh.unlock") != null));

		// Restart, then stop: with 1 s left and 1.5 s waited, no unlock screen may start.
		send(new Intent("unlock"));
		send(new Intent("startlock"));
		remainingSeconds(1);
		Thread.sleep(1500);
		assertNull(started("com.xbh.unlock"));
	}

	// J13: once the navigation bar shows, menuShowTime seconds later it is hidden.
	@Test
	public void navigationBarHidesAfterMenuShowTime() throws InterruptedException {
		start();
		// Stored after start and before the bar is shown; the hide broadcast must then follow
		// within 5 s.
		app.getSharedPreferences("menu_auto_hidden_time", 0).edit().putInt("menuShowTime", 1).commit();
		// Drops earlier broadcasts so an older hide cannot satisfy the check.
		shadowOf(app).clearBroadcastIntents();
		send(new Intent("com.android.xbh.navigationbar").putExtra("show", true));
		assertTrue(waitFor(() -> broadcastSent("XBH_HIDE_NAVIGATION_BAR", null, true)));
	}

	// J14: touch goes to Android while an overlay shows, else by source (14 ops, 13 front, 16 android,
	// others extends); without the single USB touch, zmsg stops and starts the USB touch data.
	@Test
	public void touchRoutingRules() {
		SystemProperties.set("persist.sys.singleUsbTouch", "true");
		start();
		// The player activity is in front during the routing checks.
		topActivity(new ComponentName("com.hisilicon.atv", "com.hisilicon.atv.AtvActivity"));
		// Each row is source, overlay shown, expected touch target.
		Object[][] cases = {{14, true, "android"}, {14, false, "ops"}, {13, false, "front"}, {16, false, "android"}, {11, false, "extends"}};
		for (Object[] c : cases) {
			Util.setCurSourceToContentProvider(app, (Integer) c[0]);
			send(new Intent("com.xbh.volumeShow").putExtra("show", (Boolean) c[1]));
			assertEquals(c[2], cus.mTpTarget);
		}
		SystemProperties.set("persist.sys.singleUsbTouch", "false");
		List<String> shell = HitvManager.getInstance().getFactory().mShellCommands;
		send(new Intent("com.xbh.volumeShow").putExtra("show", true));
		// After each broadcast, the zmsg command is the second-to-last shell command.
		assertEquals("echo Stop_Usb_Data > /proc/zmsg_proc", shell.get(shell.size() - 2));
		send(new Intent("com.xbh.volumeShow").putExtra("show", false));
		assertEquals("echo Start_Usb_Data > /proc/zmsg_proc", shell.get(shell.size() - 2));
	}

	// J17: the GPIO key held for 1.5 s sends POWER.
	@Test
	public void gpioKeyHeldSendsPower() throws InterruptedException {
		start();
		// Level 0 holds the key down and 1 releases it; this press lasts 2 s, past the 1.5 s
		// limit.
		cus.mGpioIn.put("18/2", 0);
		Thread.sleep(2000);
		cus.mGpioIn.put("18/2", 1);
		assertTrue(waitFor(() -> KeyInjection.sKeys.contains(KeyEvent.KEYCODE_POWER)));
	}

	// GPIO timing: a tap under 0.2 s does nothing; a press of 0.2-1.5 s toggles the screen (off: key 1926).
	@Test
	public void gpioKeyTiming() throws InterruptedException {
		SystemProperties.set("persist.sys.screenon", "true");
		start();
		cus.mGpioIn.put("18/2", 0);
		Thread.sleep(50);
		cus.mGpioIn.put("18/2", 1);
		Thread.sleep(400);
		// A 50 ms tap leaves no injected key after 400 ms.
		assertTrue(KeyInjection.sKeys.isEmpty());

		cus.mGpioIn.put("18/2", 0);
		// 600 ms falls within the 0.2 to 1.5 s toggle range. With persist.sys.screenon true the
		// toggle sends the off key, never POWER.
		Thread.sleep(600);
		cus.mGpioIn.put("18/2", 1);
		assertTrue(waitFor(() -> KeyInjection.sKeys.contains(1926)));
		assertFalse(KeyInjection.sKeys.contains(KeyEvent.KEYCODE_POWER));
	}

	// J18: a new HDMI2 signal asks with CustomDialog; OK switches to it 500 ms later.
	@Test
	public void newSignalAsksAndSwitchesOnOk() throws InterruptedException {
		SystemProperties.set("persist.sys.singleUsbTouch", "true");
		start();
		Util.setCurSourceToContentProvider(app, 16);
		// The current source is 16 and touch goes to ops, so moving touch to android while the
		// question shows is visible in mTpTarget.
		cus.mTpTarget = "ops";
		cus.mHdmi2Det = 1;
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(app.getString(R.string.changeToHDMI2), text(ask.getWindow().getDecorView(), R.id.dialog_message));
		assertTrue(broadcastSent("com.android.xbh.changSrcView", "status", true));
		assertEquals("android", cus.mTpTarget);

		ask.findViewById(R.id.positiveButton).performClick();
		assertTrue(broadcastSent("com.xbh.switch.source", null, true));
		// 499 ms followed by 1 more pins the switch to exactly 500 ms after OK.
		ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
		assertNull(started("android.intent.hisiaction.HisiATV"));
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		Intent player = started("android.intent.hisiaction.HisiATV");
		assertNotNull(player);
		// The player starts on source 11 and the hardware switch goes to hdmi2.
		assertEquals(11, player.getIntExtra("SourceName", -1));
		assertEquals("hdmi2", cus.mSwitchTo);
		assertFalse(ask.isShowing());
	}

	// J18: a signal while a question shows: another replaces the question, which the screen lock then
	// closes; one the player already shows asks nothing, and OK on the open question keeps its source.
	@Test
	public void newSignalWhileAskingReplacesTheQuestionOrKeepsItsSource() throws InterruptedException {
		start();
		Util.setCurSourceToContentProvider(app, 16);
		cus.mHdmi2Det = 1;
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
		Dialog first = ShadowDialog.getLatestDialog();
		cus.mHdmi3Det = 1;
		// HDMI3 appearing while the HDMI2 question shows opens a new dialog and closes the first.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != first));
		Dialog second = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.changeToHDMI3), text(second.getWindow().getDecorView(), R.id.dialog_message));
		assertFalse(first.isShowing());
		send(new Intent("startlock"));
		assertFalse(second.isShowing());

		// Source 13 with the TV player in front: the front signal is the one already on screen, so
		// it must not replace the ops question.
		Util.setCurSourceToContentProvider(app, 13);
		topActivity(new ComponentName("com.hisilicon.atv", "com.hisilicon.atv.TvActivity"));
		cus.mOpsHdmiDet = 1;
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != second));
		Dialog ops = ShadowDialog.getLatestDialog();
		cus.mFrontHdmiDet = 1;
		// 1.5 s for the launcher to react to the front signal, after which the ops question must
		// still show.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ops.isShowing());
		ops.findViewById(R.id.positiveButton).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// OK switches to the question's own source, 14.
		assertEquals(14, started("android.intent.hisiaction.HisiATV").getIntExtra("SourceName", -1));
	}

	// Signal rules: without the dialog it switches at once; one switch per round, AV before HDMI1;
	// an HDMI3 input already there at start is no new signal.
	@Test
	public void newSignalSwitchesAtOnceWithoutDialogAvFirst() throws InterruptedException {
		SystemProperties.set("ro.product.signalDetDialog", "false");
		// HDMI3 is present before start, so the launcher treats it as already there.
		cus.mHdmi3Det = 1;
		start();
		// Two sources appear, only 3 is switched to, and 1.5 s later no second start has followed.
		HitvManager.getInstance().getSourceManager().mAvailSourceList.add(9);
		HitvManager.getInstance().getSourceManager().mAvailSourceList.add(3);
		// An array lets the lambda hand back the intent it found.
		Intent[] player = new Intent[1];
		assertTrue(waitFor(() -> (player[0] = started("android.intent.hisiaction.HisiATV")) != null));
		assertEquals(3, player[0].getIntExtra("SourceName", -1));
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started("android.intent.hisiaction.HisiATV"));
	}
}
