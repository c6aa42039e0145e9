/*
 * Drives the TV settings page under Robolectric the way a remote would. Each test opens the home
 * activity, then the settings activity, and clicks a tile to get its dialog. It then sends D-pad
 * keys, clicks and back presses, and checks what the settings wrote to shared preferences, the TV
 * interfaces, broadcasts or the Robolectric clock. Every helper interaction idles the main looper
 * for 200 ms so posted work runs before the assertions. A local HTTP server answers the IP and
 * zone lookups, a content provider stands in for the media index, and tests that change the
 * default time zone restore it in finally.
 */
package com.ralmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.interfaces.AudioInterface;
import com.ralmeren.interfaces.PictureInterface;
import com.ralmeren.util.GetTimezoneByNet;
import com.ralmeren.util.Util;
import com.ralmeren.view.setting.ButtonView;
import com.ralmeren.view.setting.SelectorViewForNet;
import com.ralmeren.view.setting.SettingDate;
import com.ralmeren.view.setting.ShutDownDialog;
import com.ralmeren.view.setting.TipsTextView;
import com.ralmeren.view.setting.upgrade.SelectUpdateVersion;
import com.ralmeren.view.setting.upgrade.VersionsDao;
import com.ralmeren.view.setting.SettingDialog;
import com.ralmeren.view.setting.SettingPictureView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Settings jobs S7-S15, from the settings page as home tile 6 opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsJobsTest {
	/**
	 * The Robolectric application that owns the shared preferences and records sent broadcasts and
	 * registered receivers; tests read both through it rather than through the activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** MainActivity (HOME) first, as on the TV, then the settings page it opens from tile 6. */
	private SettingsActivity openSettings() {
		// The home intent makes MainActivity start as the launcher would, so whatever it registers
		// on start is in place before settings opens.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// setup() runs create, start and resume, so the tile views exist before any test looks
		// them up.
		return Robolectric.buildActivity(SettingsActivity.class, new Intent(main, SettingsActivity.class)).setup().get();
	}

	/**
	 * Returns whatever dialog Robolectric last saw shown; if the click shows none, an earlier
	 * dialog or null comes back instead.
	 */
	private static Dialog tile(SettingsActivity sa, int id) {
		sa.findViewById(id).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void idle() {
		// Only 200 ms of looper time pass, so work posted with short delays runs while longer
		// delays, such as the 10 s retry or the reset, stay pending.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	/**
	 * A full press, down then up, so a handler that acts on either event sees it.
	 */
	private static void key(Dialog d, int code) {
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
	 * dialog has no view with that id.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first walk that adds the root before its children, in child index order, so the list
	 * follows layout order; selectors and pressRow pick rows by that position.
	 */
	private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				find(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE, the same files the app itself reads and writes.
		return app.getSharedPreferences(name, 0);
	}

	/**
	 * From standard, one left key sets custom backlight; the bar then drops one step and contrast
	 * rises one, and only the dismiss stores mode 4 and the level through Util.
	 */
	@Test
	public void pictureTileSetsBacklightModeLevelAndPicture() {
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_2);
		assertNotNull(d.findViewById(R.id.backlight_mode_selector));
		d.findViewById(R.id.backlight_mode_selector).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_LEFT); // standard -> custom
		assertEquals(sa.getString(R.string.custom), text(d, R.id.backlight_mode_value_text));
		d.findViewById(R.id.backlight_progress).requestFocus();
		// Read before the key, so the expected level is relative to whatever the static holds from
		// earlier tests rather than a fixed number.
		int level = SettingPictureView.customBacklightValue;
		key(d, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(level - 1, PictureInterface.getBacklight());
		d.findViewById(R.id.contrast_progress).requestFocus();
		int contrast = PictureInterface.getContrast();
		key(d, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(contrast + 1, PictureInterface.getContrast());
		d.dismiss();
		idle();
		// Read after dismiss and idle, because the stored mode and level are written when the
		// dialog closes.
		assertEquals(4, Util.getBacklightMode(sa));
		assertEquals(level - 1, Util.getBacklightCusValue(sa));
	}

	/** Tile 4's rows: the advanced dialog, its selectors in order and its buttons in order. */
	private static List<SelectorViewForNet> selectors(Dialog advanced) {
		return find(advanced.getWindow().getDecorView(), SelectorViewForNet.class, new ArrayList<SelectorViewForNet>());
	}

	/**
	 * Clicks the inner button of the nth ButtonView in layout order; tests use 1 for date and
	 * time, 2 for the sound panel and 3 for system info.
	 */
	private static void pressRow(Dialog advanced, int button) {
		find(advanced.getWindow().getDecorView(), ButtonView.class, new ArrayList<ButtonView>()).get(button)
				.findViewById(R.id.button_layout_button).performClick();
		idle();
	}

	/**
	 * Focusing the data button first makes the right key go to that selector, stepping it one
	 * value forward.
	 */
	private static void stepRow(Dialog advanced, int selector) {
		selectors(advanced).get(selector).findViewById(R.id.data_btn).requestFocus();
		key(advanced, KeyEvent.KEYCODE_DPAD_RIGHT);
	}

	/**
	 * Sound mode 0 is set before the panel opens so it starts at standard and a single left key
	 * lands on custom.
	 */
	@Test
	public void soundRowOpensSoundPanelWithCustomEqualizer() {
		HitvManager.getInstance().getAudio().setSoundMode(0);
		SettingsActivity sa = openSettings();
		pressRow(tile(sa, R.id.set_item_4), 2);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.sound_mode_selector).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_LEFT); // standard -> custom
		assertEquals(sa.getString(R.string.sndmode_custom_string), text(d, R.id.sound_mode_value_text));
		assertTrue(d.findViewById(R.id.bass_seekbar).isEnabled());
		// The test treats EQ band 0 as the band the bass bar writes; it is read first so the check
		// is relative.
		int bass = AudioInterface.getEQ(0);
		d.findViewById(R.id.bass_progress).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(bass + 1, AudioInterface.getEQ(0));
	}

	/** The media index: one picture, in a folder this app cannot list. */
	public static class MediaIndex extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One DATA column and one row; the projection, selection and order asked for are all
			// ignored.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { "/storage/emulated/0/DCIM/Private/a.jpg" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Sets a password by typing it twice, checks it is stored, then checks that back from the
	 * keyboard and from the picture grid returns to the lock panel instead of closing the dialog.
	 */
	@Test
	public void lockPasswordIsSetConfirmedAndBackReturnsToLockPanel() throws InterruptedException {
		// Mounted storage and the provider below make the picture scan run and read the one
		// indexed path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaIndex());
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_3);
		click(d, R.id.pw_right_iv); // no password -> new password
		assertEquals(sa.getString(R.string.new_password), text(d, R.id.pw_tv));
		click(d, R.id.pw_choose);
		for (int i = 0; i < 2; i++) { // new password, then confirm
			for (int pad : new int[] { R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four }) {
				click(d, pad);
			}
		}
		// The same four digits typed as new and confirm, so they match and are stored as the plain
		// string.
		assertEquals("1234", prefs("password").getString("password", null));
		assertEquals(sa.getString(R.string.modify_password), text(d, R.id.pw_tv));
		click(d, R.id.pw_choose); // modify: current password screen
		assertNotNull(d.findViewById(R.id.pay_keyboard_del));
		// Back from the current-password keyboard must keep the dialog open and rebuild the lock
		// panel row.
		key(d, KeyEvent.KEYCODE_BACK);
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(R.id.re_password_style));
		click(d, R.id.pic_right_iv); // no picture -> picture style
		click(d, R.id.pic_choose);
		GridView grid = (GridView) d.findViewById(R.id.main_GV);
		// The scan does not finish on the main looper alone, so the test waits in real time,
		// idling every 50 ms until the grid has an adapter or 5 s pass.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && grid.getAdapter() == null; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(grid.getAdapter()); // the scan got past the folder it cannot list
		key(d, KeyEvent.KEYCODE_BACK);
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(R.id.re_lock_style));
	}

	/**
	 * Ten minutes stores time 10 with the flag on, broadcasts unlock to a receiver the home
	 * activity registered, and a user-defined hour is stored in minutes.
	 */
	@Test
	public void autoLockTimeIsStoredAndToldToCountdownTimer() throws Exception {
		// The static flag is reached by reflection; without clearing it, a flag left true by an
		// earlier test could stop registration.
		java.lang.reflect.Field registered = com.ralmeren.view.countdown.CountdownTimer.class.getDeclaredField("registerFlag");
		registered.setAccessible(true);
		registered.set(null, false); // static: this app's MainActivity registers it afresh
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_3);
		click(d, R.id.re_automatic_lock);
		click(d, R.id.ten_mins);
		assertEquals(10, prefs("locktime").getInt("time", 0));
		assertTrue(prefs("locktime").getBoolean("islocktime", false));
		// The last broadcast sent must carry the unlock action, so the countdown hears the new
		// time.
		assertEquals("unlock", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("unlock")));
		assertEquals("10" + sa.getString(R.string.minutes1), text(d, R.id.auto_choose_tv));
		click(d, R.id.re_automatic_lock);
		click(d, R.id.user_defined_mins);
		d.findViewById(R.id.hourpicker).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_DOWN); // 12 -> 13
		click(d, R.id.time_ok_btn);
		// 13 * 60 + 30 = 810, so the stored time is in minutes: hour 13 from the key and minute
		// 30, the value the minute picker already showed.
		assertEquals(13 * 60 + 30, prefs("locktime").getInt("time", 0));
		// The test expects order 5 for the user-defined entry.
		assertEquals(5, prefs("locktime").getInt("order", 0));
	}

	/**
	 * Steps each advanced selector once and checks the value reaches the store its reader uses,
	 * then opens system info, which closes the advanced dialog.
	 */
	@Test
	public void advancedRowsStoreWhereTheirReadersLook() {
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_4);
		stepRow(d, 1); // sleep: off -> 15 min
		assertEquals(1, HitvManager.getInstance().getCusEx().cus_get_sleep_time());
		// The sleep broadcast carries milliseconds: 15 * 60 * 1000 = 900000 for the first step.
		assertEquals(15 * 60 * 1000, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
				.getIntExtra("SLEEP_TIME", 0));
		stepRow(d, 2); // boot source: android -> forced source
		assertEquals(1, prefs("bootsource").getInt("bootsourcetype", 0));
		// A forced boot source makes the following selector focusable, so it can be stepped next.
		assertTrue(selectors(d).get(3).findViewById(R.id.data_btn).isFocusable());
		stepRow(d, 3);
		assertEquals(1, prefs("bootsource").getInt("finalsource", 0));
		stepRow(d, 4); // menu hidden time: close -> 5 s
		assertEquals(5, prefs("menu_auto_hidden_time").getInt("menuShowTime", -1));
		// Mounted before system info opens so the storage figures are read instead of left empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pressRow(d, 3); // system info
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(text(info, R.id.android_version_info_text).endsWith(" 15"));
		assertTrue(text(info, R.id.memory_info_text).endsWith("M"));
		// Where /proc/partitions names no eMMC of 16 GB or less (a build host), the total is the storage's own.
		assertFalse(text(info, R.id.available_total_info_text).endsWith("/null"));
		assertFalse(d.isShowing());
	}

	@Test
	public void dateTimeAndZoneAreSetByHand() {
		// Zero for both locations makes the panel start with automatic time off, as the first
		// assertion checks.
		prefs("timeandtimezone").edit().putInt("timelocation", 0).putInt("timezonelocation", 0).commit();
		TimeZone zone = TimeZone.getDefault();
		try {
			SettingsActivity sa = openSettings();
			pressRow(tile(sa, R.id.set_item_4), 1);
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(sa.getString(R.string.off), text(d, R.id.auto_time_tv));
			click(d, R.id.system_setting_timezone);
			ListView zones = (ListView) d.findViewById(R.id.timezone_lv);
			// Clicks list position 64 directly, with no child view; the test expects that entry to
			// set the default zone and store 64.
			zones.performItemClick(null, 64, 64);
			idle();
			assertEquals("Asia/Hong_Kong", TimeZone.getDefault().getID());
			assertEquals(64, prefs("timeandtimezone").getInt("timezonelocated", 0));
			// The first four characters of the shown date are read as the year.
			int year = Integer.parseInt(text(d, R.id.showdate_tv).substring(0, 4));
			click(d, R.id.system_setting_date);
			d.findViewById(R.id.yearpicker).requestFocus();
			// One down key on the year picker raises the year by one, so the clock must land in
			// year + 1.
			key(d, KeyEvent.KEYCODE_DPAD_DOWN);
			click(d, R.id.date_ok_btn);
			// Robolectric's clock keeps what SystemClock.setCurrentTimeMillis is given as its uptime.
			java.util.Calendar set = java.util.Calendar.getInstance();
			set.setTimeInMillis(android.os.SystemClock.uptimeMillis());
			assertEquals(year + 1, set.get(java.util.Calendar.YEAR));
			assertNotNull(d.findViewById(R.id.showdate_tv));
			// Closed within the 100 ms the date view waits before going back: nothing is built after.
			click(d, R.id.system_setting_date);
			d.findViewById(R.id.date_cancel_btn).performClick();
			d.dismiss();
			idle();
			assertFalse(d.isShowing());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** The hosts the code names resolve here (src/test/resources/hosts); this answers them on port 80. */
	private static HttpServer ipServer(AtomicInteger cityAsked) throws Exception {
		// Binds loopback only; backlog 0 leaves the queue length to the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		answer(server, "/ic.asp", "<html>IP: [203.0.113.7] JP</html>", null);
		// Only the city lookup gets a counter, so only it refuses its first request.
		answer(server, "/v3/ip-city/", "OK;;203.0.113.7;JP;Japan;Tokyo;Chiyoda;100-0001;35.69;139.69;+09:00", cityAsked);
		answer(server, "/json/203.0.113.7", "{\"status\":\"success\",\"timezone\":\"Asia/Tokyo\"}", null);
		server.start();
		return server;
	}

	/** With a counter given, the first request is refused (503): the service is down at first. */
	private static void answer(HttpServer server, String path, String body, AtomicInteger asked) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			// Every request increments the counter, but only the first gets 503; -1 sends no body.
			if (asked != null && asked.incrementAndGet() == 1) {
				exchange.sendResponseHeaders(503, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	/**
	 * Turns automatic zone on with one right key, sees the city lookup refused once, then advances
	 * the 10 s retry and checks the zone, offset and stored GMT text come from the server.
	 */
	@Test
	public void automaticTimeZoneTakesTheZoneTheServerNames() throws Exception {
		prefs("timeandtimezone").edit().putInt("timelocation", 0).putInt("timezonelocation", 0).commit();
		TimeZone zone = TimeZone.getDefault();
		AtomicInteger cityAsked = new AtomicInteger();
		HttpServer server = ipServer(cityAsked);
		try {
			SettingsActivity sa = openSettings();
			pressRow(tile(sa, R.id.set_item_4), 1);
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(R.id.system_auto_choose_timezone).requestFocus();
			key(d, KeyEvent.KEYCODE_DPAD_RIGHT);
			// The zone service refuses the first request: the panel asks again 10 s later, not at once.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && cityAsked.get() == 0; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			// A further 1.5 s of real time with the counter still 1 shows the refusal is not
			// retried at once.
			for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, cityAsked.get());
			// Jumping the looper 10 s releases the delayed retry that the refused first request
			// posted.
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			// Waits until the stored list position is 60, the entry the test expects for the
			// server's zone.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
					&& prefs("timeandtimezone").getInt("timezonelocated", 0) != 60; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			idle();
			// 9 * 3600 * 1000 = 32400000 ms, the offset the server's zone must give now.
			assertEquals(9 * 3600 * 1000, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
			assertEquals("+0900", prefs("timeandtimezone").getString("gmt", null));
			// the zone by IP lookup hands the server's zone to its caller
			assertEquals("Asia/Tokyo", new GetTimezoneByNet(app).getTimezone(app, "203.0.113.7"));
		} finally {
			// stop(0) closes at once, so the port is free for the next test.
			server.stop(0);
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Changing the hour then cancelling must leave the clock, which the test reads as Robolectric
	 * uptime.
	 */
	@Test
	public void timeCancelLeavesTheClock() {
		prefs("timeandtimezone").edit().putInt("timelocation", 0).commit();
		SettingsActivity sa = openSettings();
		pressRow(tile(sa, R.id.set_item_4), 1);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, R.id.system_setting_time);
		long before = android.os.SystemClock.uptimeMillis();
		d.findViewById(R.id.sys_hourpicker).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_DOWN);
		d.findViewById(R.id.time_cancel_btn).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_CENTER);
		// An applied hour change would move the clock by about 3600000 ms; under a minute means
		// cancel applied nothing.
		assertTrue(android.os.SystemClock.uptimeMillis() - before < 60 * 1000);
		assertNotNull(d.findViewById(R.id.showdate_tv));
	}

	/**
	 * Local update shows the no-update text and back returns to the choice; the network row starts
	 * the updater activity exactly once per press.
	 */
	@Test
	public void updateTileOpensLocalUpdateAndStartsOtaApp() {
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_5);
		click(d, R.id.system_update_local_sig_selector);
		assertNotNull(d.findViewById(R.id.no_update_text));
		key(d, KeyEvent.KEYCODE_BACK);
		assertNotNull(d.findViewById(R.id.system_update_net_sig_selector));
		click(d, R.id.system_update_net_sig_selector);
		assertEquals("com.lango.ota.ui.MainActivity", shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.system_update_net_sig_selector).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_CENTER); // one press, one start
		assertEquals("com.lango.ota.ui.MainActivity", shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
		// An empty queue after two reads shows the center key started the activity once, not
		// twice.
		assertNull(shadowOf(sa).getNextStartedActivity());
	}

	@Test
	public void userRestoreResetsVolumeAndSoundEffects() throws Exception {
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_6);
		// Counted before the press so exactly one new confirm dialog can be checked.
		int shown = ShadowDialog.getShownDialogs().size();
		d.findViewById(R.id.restore_user_sig_selector).requestFocus();
		key(d, KeyEvent.KEYCODE_DPAD_CENTER); // one press, one confirm dialog
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		Dialog confirm = ShadowDialog.getLatestDialog();
		AudioManager audio = (AudioManager) sa.getSystemService(android.content.Context.AUDIO_SERVICE);
		// A maximum of 100 gives the restored volume a fixed scale, against which the test expects
		// 25.
		shadowOf(audio).setStreamMaxVolume(100);
		// AsyncTask work runs inline on the calling thread, so the restore finishes within the
		// click.
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		click(confirm, R.id.user_back_ok);
		// 1.5 s lets the delayed result text appear before it is read.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(sa.getString(R.string.restore_success_text), text(confirm, R.id.user_back_text));
		assertEquals(25, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, Settings.System.getInt(sa.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));
		assertEquals(2, HitvManager.getInstance().getCusEx().mMenuTime);
		click(confirm, R.id.user_back_cancel);
		assertFalse(confirm.isShowing());
		assertTrue(d.isShowing());
	}

	@Test
	public void onlineVersionListWithoutNetworkSaysSo() {
		SettingsActivity sa = openSettings();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) sa.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no networks and no active network info, the version list sees no connection.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		new SettingDialog(sa, SettingDialog.SELECT_UPDATE_VERSION).show();
		idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The message dialog is the second to last shown, since another dialog is shown after it.
		assertEquals(sa.getString(R.string.network_is_not_ready), text(shown.get(shown.size() - 2), R.id.dialog_message));
	}

	@Test
	public void factoryResetConfirmShowsResetState() {
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_6);
		click(d, R.id.restore_default_sig_selector);
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm, R.id.back_ok_btn); // the reset itself runs 2 s later and reboots: stop short
		assertFalse(confirm.isShowing());
		// The reset state text sits in the latest dialog, shown once the confirm dialog closes.
		assertEquals(sa.getString(R.string.system_reset_success_text), text(ShadowDialog.getLatestDialog(), R.id.net_state_txt));
	}

	@Test
	public void shutdownCountdownTicksAndCancelStopsIt() {
		SettingsActivity sa = openSettings();
		ShutDownDialog d = new ShutDownDialog(sa);
		d.show();
		idle();
		TextView tips = find(d.getWindow().getDecorView(), TipsTextView.class, new ArrayList<TipsTextView>()).get(0);
		// After 200 ms the countdown text already reads 59.
		assertEquals(sa.getString(R.string.remain_have) + " 59 " + sa.getString(R.string.system_will_shutdown), tips.getText().toString());
		click(d, R.id.cancle_btn);
		assertFalse(d.isShowing());
		// A further minute of looper time after cancel leaves 59, so cancel stopped the ticks.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertTrue(tips.getText().toString().contains(" 59 "));
	}

	private static void pad(Dialog d, String digits) {
		int[] pads = { R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
				R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_six, R.id.pay_keyboard_seven,
				R.id.pay_keyboard_eight, R.id.pay_keyboard_nine };
		for (char c : digits.toCharArray()) {
			// c - '0' turns a digit into its pad index, e.g. '7' gives 7; a non-digit would fall
			// outside the array.
			click(d, pads[c - '0']);
		}
	}

	/**
	 * A mismatched confirm stores nothing, a wrong current password asks again, a change needs the
	 * current password, and turning the password off removes it.
	 */
	@Test
	public void passwordRules() {
		SettingsActivity sa = openSettings();
		Dialog d = tile(sa, R.id.set_item_3);
		click(d, R.id.pw_right_iv);
		click(d, R.id.pw_choose);
		pad(d, "1234");
		pad(d, "5678"); // confirm differs: asked again, nothing stored
		assertEquals(sa.getString(R.string.again_password), text(d, R.id.passwod_view_title));
		assertFalse(prefs("password").getBoolean("ispassword", false));
		// The original four digits now confirm the first entry, so the password is set.
		pad(d, "1234");
		click(d, R.id.pw_choose); // change: the current password first
		// A wrong current password leaves the title at asking again.
		pad(d, "0000");
		assertEquals(sa.getString(R.string.again_password), text(d, R.id.passwod_view_title));
		// Right current password, then the new one twice to set and confirm it.
		pad(d, "1234");
		pad(d, "4321");
		pad(d, "4321");
		assertEquals("4321", prefs("password").getString("password", null));
		click(d, R.id.pw_left_iv); // turning it off asks for the password (307)
		pad(d, "4321");
		assertFalse(prefs("password").contains("password"));
		assertEquals(sa.getString(R.string.no_password), text(d, R.id.pw_tv));
	}

	@Test
	public void lockTimeText() {
		SettingsActivity sa = openSettings();
		// Written after settings opens but before the lock tile is built, so the panel reads 90
		// minutes and shows 1 hour 30 minutes.
		prefs("locktime").edit().putBoolean("islocktime", true).putInt("time", 90).commit();
		assertEquals("1" + sa.getString(R.string.hour1) + "30" + sa.getString(R.string.minutes1),
				text(tile(sa, R.id.set_item_3), R.id.auto_choose_tv));
	}

	/**
	 * Moves the month picker to April, sets day 31 on the date view, and checks the clock lands on
	 * April 30.
	 */
	@Test
	public void dateIsClampedToTheMonth() {
		prefs("timeandtimezone").edit().putInt("timelocation", 0).commit();
		SettingsActivity sa = openSettings();
		pressRow(tile(sa, R.id.set_item_4), 1);
		Dialog d = ShadowDialog.getLatestDialog();
		// The shown date is split at its dots; the first field is passed to setDayDate and the
		// second is taken as the month.
		String[] today = text(d, R.id.showdate_tv).split("\\.");
		click(d, R.id.system_setting_date);
		d.findViewById(R.id.monthpicker).requestFocus();
		// One key per step toward month 4: up while above it, down while below, e.g. from 7 three
		// up presses.
		for (int m = Integer.parseInt(today[1]); m != 4; m += m > 4 ? -1 : 1) {
			key(d, m > 4 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
		}
		find(d.getWindow().getDecorView(), SettingDate.class, new ArrayList<SettingDate>()).get(0)
				.setDayDate(Integer.parseInt(today[0]), 4, 31);
		click(d, R.id.date_ok_btn);
		java.util.Calendar set = java.util.Calendar.getInstance();
		set.setTimeInMillis(android.os.SystemClock.uptimeMillis()); // Robolectric's clock, as set
		assertEquals(java.util.Calendar.APRIL, set.get(java.util.Calendar.MONTH));
		// April has 30 days, so day 31 is clamped to 30.
		assertEquals(30, set.get(java.util.Calendar.DAY_OF_MONTH));
	}

	@Test
	public void versionListOffersTheNewestVersionForThisCodeAndModel() throws Exception {
		// The matcher compares these properties with each entry: customer code, model, the cc part
		// of the file name, and build date.
		android.os.SystemProperties.set("ro.product.customer.code", "C7");
		android.os.SystemProperties.set("ro.product.customer.model", "TV65");
		android.os.SystemProperties.set("ro.product.customer.cc", "CC1");
		android.os.SystemProperties.set("ro.build.date.ver", "20180101000000");
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		// No active network, so the list does not fetch on its own.
		shadowOf(cm).setActiveNetworkInfo(null);
		SelectUpdateVersion list = new SelectUpdateVersion(app);
		// The private matcher is called by reflection with parsed JSON, skipping any download.
		java.lang.reflect.Method match = SelectUpdateVersion.class.getDeclaredMethod("getChildItemList", VersionsDao.class);
		match.setAccessible(true);
		// One matching model under another code, another model under this code, and two entries
		// for this code and model: one older than the device build and one newer.
		String json = "{\"customers\":[{\"customerCode\":\"C1\",\"customerModel\":[{\"modelName\":\"TV65\",\"versionInfo\":"
				+ "[{\"downUrl\":\"http://h/TV65_CC1_a.zip\",\"buildDate\":\"20190101000000\"}]}]},"
				+ "{\"customerCode\":\"C7\",\"customerModel\":[{\"modelName\":\"TV55\",\"versionInfo\":"
				+ "[{\"downUrl\":\"http://h/TV55_CC1_b.zip\",\"buildDate\":\"20190101000000\"}]},"
				+ "{\"modelName\":\"TV65\",\"versionInfo\":[{\"downUrl\":\"http://h/TV65_CC1_c.zip\",\"buildDate\":\"20170101000000\"},"
				+ "{\"downUrl\":\"http://h/TV65_CC1_d.zip\",\"buildDate\":\"20190202000000\"}]}]}]}";
		match.invoke(list, SelectUpdateVersion.parseJson(json, VersionsDao.class));
		idle();
		ListView versions = (ListView) list.findViewById(R.id.tv_version_listview);
		// Only the newer entry for this code and model is offered.
		assertEquals(1, versions.getAdapter().getCount());
		assertEquals(20190202000000L, ((java.util.Map<?, ?>) versions.getAdapter().getItem(0)).get("TV_Version_Name"));
		// The newer entry's build value is replaced by one older than the device build, leaving
		// nothing newer, so the no-update toast appears.
		match.invoke(list, SelectUpdateVersion.parseJson(json.replace("20190202000000", "20171231000000"), VersionsDao.class));
		idle();
		assertEquals(sa(R.string.system_no_update_text), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Malformed JSON parses to null rather than throwing.
		assertEquals(null, SelectUpdateVersion.parseJson("{not json", VersionsDao.class));
	}

	private String sa(int id) {
		// Strings come from the application's resources, so no activity is needed.
		return app.getString(id);
	}
}
