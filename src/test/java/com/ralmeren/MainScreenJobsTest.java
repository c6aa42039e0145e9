/*
 * Robolectric tests that start MainActivity with the same home intent that Launch uses, then drive
 * one job each: first-boot defaults, aging mode, boot source types, home tiles, D-pad focus, the
 * source list panel, TV page preview and click, the no-signal overlay, My Apps, source index
 * mapping and debouncing. State outlives one activity: the static flags on MainActivity and the
 * HitvManager singleton are reset before each test, and the real-time switch timer is cancelled
 * after it. Delays posted to the main looper are reached by advancing the looper clock. Work that
 * waits on real time is reached with Thread.sleep and then an idle.
 */
package com.ralmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.os.SystemProperties;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.android.tvapi.listener.OnPlayerListener;
import com.hisilicon.dtv.DTV;
import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.ralmeren.util.HomeSmallScreenRectInfo;
import com.ralmeren.util.SmallScreenRectInfo;
import com.ralmeren.util.Util;
import com.ralmeren.view.LangoSourceView;
import com.ralmeren.view.MainPageTv;
import com.ralmeren.xmlconfig.Source;
import com.ralmeren.xmlconfig.UiConfigXmlParse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's jobs (J1-J9, J20), each from the start as Launch makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainScreenJobsTest {
	/**
	 * Holds the latest controller; each start() replaces it, so the cleanup after a test only sees
	 * the last activity started.
	 */
	private ActivityController<MainActivity> mController;

	@Before
	public void reset() {
		// These statics are not tied to an activity instance, so they are cleared here to stop one
		// test's leftovers from steering the next.
		MainActivity.isSelectSource = false;
		MainActivity.isDoScroling = false;
		MainActivity.isSnapLeftOrRight = false;
		// Zero lets start() reach the home screen; the two aging tests set it to 1 themselves.
		HitvManager.getInstance().getCusEx().mAgingMode = 0;
	}

	/** A source switch still waiting on its real-time timer would land in the next test. */
	@After
	public void cancelPendingSwitch() {
		if (mController != null) {
			// Fetched by field name through reflection; a java.util.Timer runs on its own thread
			// in real time, so idling the looper never stops it.
			java.util.Timer timer = ReflectionHelpers.getField(mController.get(), "switchSourceTimer");
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	private MainActivity start() {
		// setup() drives create, start, postCreate, resume and visible, as a real launch would.
		mController = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
		idle();
		return mController.get();
	}

	private static void idle() {
		// Runs only tasks already due; tests that need a delayed task to run pass a duration
		// instead.
		ShadowLooper.idleMainLooper();
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherStartAppliesFirstBootDefaultsAndShowsBothPages() {
		// The default current-source property is 10 here, which the provider and the HDMI1 label
		// below reflect on a first boot.
		SystemProperties.set("ro.product.curSource.def", "10");
		MainActivity a = start();
		assertEquals(0, a.getSharedPreferences("firstbootup", 0).getInt("boot", -1));
		assertEquals(1, a.getSharedPreferences("wallpapers", 0).getInt("index", -1));
		assertEquals(10, Util.getCurSourceFromContentProvider(a));
		assertEquals("Home", text(a, R.id.page_title));
		assertEquals("HDMI1", text(a, R.id.home_source_name));
		assertEquals(1, a.getRoot().getCurrentScreen());
		assertEquals("ATV", label(a, R.id.tv_item_1));
		assertEquals("AV", label(a, R.id.tv_item_11));
		assertFalse(a.isFinishing());
		// the app parsed the UI config; a second parse lists its four third-party apps once each
		assertTrue(UiConfigXmlParse.uiConfigParse(a));
		assertEquals(4, UiConfigXmlParse.getThirdAppList().size());
	}

	@Test
	public void agingModeStartsTheAgingActivityAndFinishes() {
		// Set before create, so onCreate itself takes the aging branch; only create() is called
		// because the activity finishes there.
		HitvManager.getInstance().getCusEx().mAgingMode = 1;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals("com.lagno.tv.action.agingmode", shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
		assertEquals("true", SystemProperties.get("persist.sys.isAging"));
		assertTrue(HitvManager.getInstance().getAudio().getMute(0));
		// The mute lives on the shared singleton, so it is undone to keep later tests unmuted.
		HitvManager.getInstance().getAudio().setMute(0, false);
	}

	@Test
	public void resumeInAgingModeStartsTheAgingActivity() {
		MainActivity a = start();
		HitvManager.getInstance().getCusEx().mAgingMode = 1;
		// Aging mode is switched on after a normal start, so only the resume path can start the
		// aging activity here.
		mController.pause().resume();
		assertEquals("com.lagno.tv.action.agingmode", shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
		HitvManager.getInstance().getAudio().setMute(0, false);
	}

	@Test
	public void resumePreviewsTheStoredSourceInTheSmallWindow() {
		MainActivity a = start();
		// Storing 3 and resuming shows AV, uses the home small-window rect, and also copies 3 into
		// the boot source.
		Util.setCurSourceToContentProvider(a, 3);
		mController.pause().resume();
		idle();
		assertEquals("AV", text(a, R.id.home_source_name));
		assertTrue(HitvManager.getInstance().getSourceManager().mWindowRect instanceof HomeSmallScreenRectInfo);
		assertEquals(3, Util.getCurBootSourceFromContentProvider(a));
	}

	@Test
	public void bootSourceTypesOnFirstBoot() {
		// 1: forced, "finalsource" is a list index (6 = HDMI1, id 10); the player opens after 50 ms
		SystemProperties.set("ro.product.bootSourceType.def", "1");
		SystemProperties.set("ro.product.BootSourceFinal", "6");
		SystemProperties.set("persist.sys.bootup", "1");
		MainActivity a = start();
		// Advances the looper clock by the 50 ms the player waits, running everything due by then.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.hisiaction.HisiATV", player.getAction());
		assertEquals(10, player.getIntExtra("SourceName", -1));
		// The bootup flag is cleared after the first-boot open, so each following case sets it
		// back to 1 before starting again.
		assertEquals("0", SystemProperties.get("persist.sys.bootup"));
		// 2: remembered, the stored source's player opens
		a.getSharedPreferences("bootsource", 0).edit().putInt("bootsourcetype", 2).commit();
		Util.setCurSourceToContentProvider(a, 2);
		SystemProperties.set("persist.sys.bootup", "1");
		a = start();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		player = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.hisiaction.HisiDTV", player.getAction());
		assertEquals(2, player.getIntExtra("SourceName", -1));
		// 0: android, the source is only previewed
		a.getSharedPreferences("bootsource", 0).edit().putInt("bootsourcetype", 0).commit();
		SystemProperties.set("persist.sys.bootup", "1");
		a = start();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// No started activity means the source was only previewed, through the home small-window
		// rect checked next.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(HitvManager.getInstance().getSourceManager().mWindowRect instanceof HomeSmallScreenRectInfo);
	}

	@Test
	public void homeTilesOpenTheirTargetsByClickEnterAndTouch() {
		MainActivity a = start();
		View settings = a.findViewById(R.id.home_item_settings);
		settings.requestFocus();
		// Both halves of the Enter press go through the activity, as a remote sends them.
		a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		a.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.home_item_8).performClick();
		assertEquals(MyAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// the current source, just after resume: progress bar, then the player 1.5 s later
		a.findViewById(R.id.home_item_1).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.progBar).getVisibility());
		// Advances 1.5 s of looper time, enough for the delayed player start.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.hisiaction.HisiATV", player.getAction());
		assertEquals(Util.getCurSourceFromContentProvider(a), player.getIntExtra("SourceName", -1));
		// touch on the source list tile's rect, after a touch on another rect was cancelled
		a.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
		idle();
		View cancelled = a.findViewById(R.id.home_item7_rect);
		// obtain takes downTime, eventTime, action, x, y and metaState; a cancel after a down must
		// leave alpha at 1 and start nothing.
		cancelled.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cancelled.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertEquals(1f, cancelled.getAlpha(), 0f);
		touch(a.findViewById(R.id.home_item2_rect));
		// The source list opens as a separate window, which sourceView finds.
		assertTrue(sourceView(a) != null);
	}

	@Test
	public void thirdPartyTilesLaunchTheAppOrInstallItsApk() {
		MainActivity a = start();
		PackageInfo files = new PackageInfo();
		files.packageName = "com.xbh.filemanager";
		// The package is installed and a launcher entry is added for it, so the tile's launch
		// lookup succeeds.
		shadowOf(a.getPackageManager()).installPackage(files);
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.xbh.filemanager"), app("com.xbh.filemanager"));
		a.findViewById(R.id.home_item_5).performClick();
		assertEquals("com.xbh.filemanager", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		// missing apps: a toast, and the tile's own apk is installed
		int[] tiles = {R.id.home_item_3, R.id.home_item_4, R.id.home_item_6};
		String[] apks = {"EShareServer.apk", "donviewboard.apk", "Browser.apk"};
		for (int i = 0; i < tiles.length; i++) {
			// Logs are cleared each round so that entry 0 under InstallApkTool belongs to this
			// tile's install.
			ShadowLog.clear();
			a.findViewById(tiles[i]).performClick();
			assertEquals(a.getString(R.string.APK_ont_founr), ShadowToast.getTextOfLatestToast());
			assertTrue(ShadowLog.getLogsForTag("InstallApkTool").get(0).msg.endsWith("/" + apks[i]));
		}
	}

	@Test
	public void dpadMovesFocusOnBothPages() {
		MainActivity a = start();
		a.findViewById(R.id.home_item_1).requestFocus();
		press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		// Down from the first tile lands on tile 6, the one below it.
		assertTrue(a.findViewById(R.id.home_item_6).hasFocus());
		press(a, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(a.findViewById(R.id.home_item_1).hasFocus());
		// the touch rects over the tiles take no focus
		a.findViewById(R.id.home_item_4).requestFocus();
		press(a, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(a.findViewById(R.id.home_item_1).hasFocus());
		// TV page: Left from the window goes to the shown source's button, Down from the last
		// button to the page tags, Right from the window to the home page
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		a.findViewById(R.id.tv_item_window).requestFocus();
		press(a, KeyEvent.KEYCODE_DPAD_LEFT);
		// Focus lands on the button whose label matches the window's source text.
		assertEquals(text(a, R.id.tv_window_txt), label(a, a.getWindow().getDecorView().findFocus().getId()));
		a.findViewById(R.id.tv_item_11).requestFocus();
		press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(a.getTagView().getTagList()[0].hasFocus());
		a.findViewById(R.id.tv_item_window).requestFocus();
		press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, a.getRoot().getCurrentScreen());
		assertEquals("Home", text(a, R.id.page_title));
	}

	@Test
	public void sourceListSwitchesAndCloses() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.home_item_2).performClick();
		LangoSourceView list = sourceView(a);
		// row 6 is HDMI1 (the title entry comes first)
		View row = list.listView.getAdapter().getView(6, null, list.listView);
		list.listView.performItemClick(row, 6, 6);
		// The switch waits on the real-time timer, so a wall-clock sleep lets it fire before
		// idling.
		Thread.sleep(1500);
		idle();
		assertEquals(10, Util.getCurSourceFromContentProvider(a));
		assertEquals("HDMI1", text(a, R.id.home_source_name));
		list.listView.requestFocus();
		// Back on the list closes the panel.
		list.listView.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertNull(sourceView(a));
		// touch outside the panel
		a.findViewById(R.id.home_item_2).performClick();
		// A down at (1,1) on the panel's root layout falls outside its content and closes it.
		sourceView(a).findViewById(R.id.source_layout_root).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		assertNull(sourceView(a));
		// by itself, 10 s after it opens or after the last key
		a.findViewById(R.id.home_item_2).performClick();
		// With no key pressed, the panel closes after 10 s.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(sourceView(a));
		a.findViewById(R.id.home_item_2).performClick();
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		list.listView.requestFocus();
		// A key at 9 s restarts the 10 s count: the panel is still there at 18 s and gone at 19 s,
		// 10 s after the key.
		list.listView.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_INFO));
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertTrue(sourceView(a) != null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(sourceView(a));
	}

	// J5/J6: a source the UI config names but the launcher does not know gets no button and no row
	@Test
	public void aConfigSourceTheLauncherDoesNotKnowIsLeftOut() {
		SystemProperties.set("ro.product.curSource.def", "10");
		// The parsed config entries are renamed in place before start, so the activity reads a
		// name it has no mapping for.
		for (Source source : UiConfigXmlParse.getSourceList()) {
			if (source.getName().equals("OPS")) {
				source.setName("HDMI4");
			}
		}
		MainActivity a = start();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_item_5).getVisibility());
		a.findViewById(R.id.home_item_2).performClick();
		assertEquals(11, sourceView(a).listView.getAdapter().getCount());
		// Left from the window still finds the button of the window's source
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		a.findViewById(R.id.tv_item_window).requestFocus();
		press(a, KeyEvent.KEYCODE_DPAD_LEFT);
		// tv_item_7 is HDMI1's button, so the buttons keep their places when one source is left
		// out.
		assertTrue(a.findViewById(R.id.tv_item_7).hasFocus());
	}

	@Test
	public void tvPagePreviewsTheFocusedSource() throws Exception {
		MainActivity a = start();
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		a.findViewById(R.id.tv_item_7).requestFocus();
		// Focus schedules a preview after a 1 s debounce; the sleep passes it so the provider
		// holds 10 and the small-window rect is used.
		Thread.sleep(1500);
		idle();
		assertEquals(10, Util.getCurSourceFromContentProvider(a));
		assertEquals("HDMI1", text(a, R.id.tv_window_txt));
		assertTrue(HitvManager.getInstance().getSourceManager().mWindowRect instanceof SmallScreenRectInfo);
	}

	@Test
	public void tvPageClickOpensThePlayerFullScreen() {
		MainActivity a = start();
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		// Earlier broadcasts are cleared so the checks below only see what this click sent.
		shadowOf(a.getApplication()).clearBroadcastIntents();
		a.findViewById(R.id.tv_item_2).performClick();
		idle();
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.hisiaction.HisiDTV", player.getAction());
		assertEquals(2, player.getIntExtra("SourceName", -1));
		assertTrue(broadcasts(a).contains("com.hisilicon.dtv.fullWindowRect"));
		assertTrue(broadcasts(a).contains("change.whiteboard.other"));
	}

	@Test
	public void tvPageWindowClickWithNoSourceOpensNothing() {
		MainActivity a = start();
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		// With 16 stored as the current source, clicking the window starts no activity.
		Util.setCurSourceToContentProvider(a, 16);
		a.findViewById(R.id.tv_item_window).performClick();
		idle();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void tvPageClickRightAfterAMoveDropsThePendingPreview() throws Exception {
		MainActivity a = start();
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		a.findViewById(R.id.tv_item_7).requestFocus();
		// Center opens HDMI1's player at once; the preview queued by the focus move is dropped, so
		// the stored source stays 16.
		press(a, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(10, shadowOf(a).getNextStartedActivity().getIntExtra("SourceName", -1));
		Thread.sleep(1500);
		idle();
		assertEquals(16, Util.getCurSourceFromContentProvider(a));
	}

	@Test
	public void newIntentSwitchesPagesAndTheHomePageRestoresOps() throws Exception {
		SystemProperties.set("ro.product.curSource.def", "10");
		MainActivity a = start();
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		assertEquals(0, a.getRoot().getCurrentScreen());
		assertEquals("TV", text(a, R.id.page_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tag_tv_img_foucs).getVisibility());
		Util.setCurSourceToContentProvider(a, 10);
		// Returning with ACTION_MAIN switches back to screen 1, the home page.
		mController.newIntent(new Intent(Intent.ACTION_MAIN));
		// Wall-clock wait for real-time work before idling, as in the other Thread.sleep cases.
		Thread.sleep(300);
		idle();
		assertEquals(1, a.getRoot().getCurrentScreen());
		assertEquals("Home", text(a, R.id.page_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tag_home_img_foucs).getVisibility());
		// With 10 stored, coming back to the home page sets both the current and the boot source
		// to 14, shown as OPS.
		assertEquals(14, Util.getCurSourceFromContentProvider(a));
		assertEquals(14, Util.getCurBootSourceFromContentProvider(a));
		assertEquals("OPS", text(a, R.id.home_source_name));
	}

	@Test
	public void theHiddenPageTakesNoFocus() {
		MainActivity a = start();
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		mController.newIntent(new Intent(Intent.ACTION_MAIN));
		idle();
		// After the page round trip, Left lands on a home tile, so no view on the hidden TV page
		// took focus.
		press(a, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(a.findViewById(R.id.home_item_1).hasFocus());
	}

	@Test
	public void noSignalOverlayFollowsDtvEventsAndThePlayerListener() {
		MainActivity a = start();
		View bg = a.findViewById(R.id.iv_home_item1);
		View txt = a.findViewById(R.id.source_preview_text);
		HiDtvMediaPlayer dtv = ((LocalDTV) DTV.getInstance("")).getHiDtvMediaPlayer();
		// Arg 1 on this event hides the preview background and text; arg 0 shows them again.
		dtv.raiseEvent(0xb40008, 1, 0, null);
		idle();
		assertEquals(View.GONE, bg.getVisibility());
		assertEquals(View.GONE, txt.getVisibility());
		dtv.raiseEvent(0xb40008, 0, 0, null);
		idle();
		assertEquals(View.VISIBLE, bg.getVisibility());
		assertEquals(View.VISIBLE, txt.getVisibility());
		// Listeners registered on the singleton under this key get the signal status directly; 0
		// hides the overlay and 1 shows it.
		for (OnPlayerListener l : HitvManager.getInstance().getListeners(65541)) {
			l.onSignalStatus(0);
		}
		assertEquals(View.GONE, bg.getVisibility());
		for (OnPlayerListener l : HitvManager.getInstance().getListeners(65541)) {
			l.onSignalStatus(1);
		}
		assertEquals(View.VISIBLE, txt.getVisibility());
	}

	@Test
	public void myAppsListsAppsAndManagesThem() {
		MainActivity home = start();
		PackageManager pm = home.getPackageManager();
		// Two launcher apps are offered, but the grid counts one, so the settings package is left
		// out.
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
				Arrays.asList(app("com.example.notes"), app("com.android.settings")));
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		// A preferred activity is added so that clear defaults has something to remove.
		pm.addPreferredActivity(new IntentFilter(Intent.ACTION_VIEW), 0, new ComponentName[] {notes}, notes);
		home.findViewById(R.id.home_item_8).performClick();
		MyAppActivity a = Robolectric.buildActivity(MyAppActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.main_GV);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("com.example.notes", ((ResolveInfo) grid.getAdapter().getItem(0)).activityInfo.packageName);
		String[] actions = {"uninstall", "clear data", "clear defaults", "force stop"};
		// which follows the dialog item order in actions; item 0, uninstall, starts an activity
		// directly, while the others also need OK on a confirmation dialog.
		for (int which = 0; which < actions.length; which++) {
			grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
			if (which > 0) {
				ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
			}
			idle();
		}
		Intent uninstall = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.notes", uninstall.getDataString());
		assertEquals(Arrays.asList("com.example.notes"),
				((ShadowApplicationPackageManager) Shadow.extract(pm)).getClearedApplicationUserDataPackages());
		assertEquals(0, pm.getPreferredActivities(new ArrayList<IntentFilter>(), new ArrayList<ComponentName>(),
				"com.example.notes"));
		assertTrue(shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE))
				.isPackageForceStopped("com.example.notes"));
	}

	@Test
	public void sourceIdsAndListIndexesMatch() {
		MainActivity a = start();
		// list index (bootsource/finalsource, uiconfig order) -> source id, and back
		int[] ids = {0, 2, 6, 7, 14, 13, 10, 11, 12, 15, 3, 8};
		MainPageTv tv = (MainPageTv) a.findViewById(R.id.tv_page);
		for (int index = 0; index < ids.length; index++) {
			assertEquals(index, tv.getSourceBtnIndex(ids[index]));
			assertEquals(ids[index], a.checkAvaliableSource(ids[index]));
		}
		// the front source keeps its place while HDMI1 is not shown, and HDMI1 falls back
		tv.showSourceList.removeIf(source -> source.getOrder() == 6);
		assertEquals(13, a.checkAvaliableSource(13));
		assertEquals(0, a.checkAvaliableSource(10));
		// a source with no button falls back to the first one shown
		tv.showSourceList.remove(0);
		// With the first shown source (ATV, id 0) removed, 0 falls back to 2, the next one shown.
		assertEquals(2, a.checkAvaliableSource(0));
	}

	@Test
	public void debounces() throws Exception {
		MainActivity a = start();
		// home tiles by touch: a second tap within 1 s is dropped
		a.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
		idle();
		// Both taps come with no time passing between them; item 7's rect opens Settings, and item
		// 8's tap falls inside the 1 s window and is dropped.
		touch(a.findViewById(R.id.home_item7_rect));
		touch(a.findViewById(R.id.home_item8_rect));
		assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(a).getNextStartedActivity());
		// TV page focus: only the last source focused within 1 s is previewed
		mController.newIntent(new Intent(Intent.ACTION_VIEW));
		idle();
		a.findViewById(R.id.tv_item_2).requestFocus();
		// Focusing 2 and then 8 at once previews only 11; no smallWindowPlay broadcast shows
		// source 2 was never previewed.
		a.findViewById(R.id.tv_item_8).requestFocus();
		Thread.sleep(1500);
		idle();
		assertEquals(11, Util.getCurSourceFromContentProvider(a));
		assertFalse(broadcasts(a).contains("com.hisilicon.dtv.smallWindowPlay"));
		// TV page click: a second click within 5 s is dropped
		a.findViewById(R.id.tv_item_7).performClick();
		// Two clicks with no time between them: only HDMI1's player (10) starts.
		a.findViewById(R.id.tv_item_1).performClick();
		assertEquals(10, shadowOf(a).getNextStartedActivity().getIntExtra("SourceName", -1));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Minimal ResolveInfo with package, activity name, application info and label, enough for
	 * launching and for list adapters to read it.
	 */
	private static ResolveInfo app(String pkg) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = pkg;
		ri.nonLocalizedLabel = pkg;
		return ri;
	}

	private static KeyEvent key(int action, int code) {
		KeyEvent event = new KeyEvent(action, code);
		// A bare KeyEvent has no device, so each key carries an input device named remote.
		shadowOf(event).setDevice(ShadowInputDevice.makeInputDeviceNamed("remote"));
		return event;
	}

	/**
	 * Indexed by keycode minus DPAD_UP, since UP, DOWN, LEFT and RIGHT are consecutive; for
	 * example LEFT gives index 2, FOCUS_LEFT.
	 */
	private static final int[] DIRECTIONS = {View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT};

	/** A remote key; an arrow that no view takes moves focus that way, as the window does. */
	private static void press(MainActivity a, int code) {
		// Moves focus by hand only when no view handles the down event, as the window would do.
		if (!a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, code))) {
			View next = a.getWindow().getDecorView().findFocus().focusSearch(DIRECTIONS[code - KeyEvent.KEYCODE_DPAD_UP]);
			if (next != null) {
				next.requestFocus();
			}
		}
		// The up event is always sent so handlers that act on release still run.
		a.dispatchKeyEvent(key(KeyEvent.ACTION_UP, code));
	}

	private static void touch(View v) {
		// A tap at (1,1) in the view's own coordinates: down at 0 ms and up at 10 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static String label(MainActivity a, int id) {
		// The text is the second child of the button's first child, so this depends on that layout
		// shape.
		return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getChildAt(1)).getText().toString();
	}

	private static LangoSourceView sourceView(MainActivity a) {
		// The source list is a separate root view, so all window roots are searched for one from
		// this activity; null means the panel is closed.
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (v instanceof LangoSourceView && v.getContext() == a) {
				return (LangoSourceView) v;
			}
		}
		return null;
	}

	private static List<String> broadcasts(MainActivity a) {
		List<String> actions = new ArrayList<String>();
		// Includes every broadcast sent since the application started or since the last clear.
		for (Intent it : shadowOf(a.getApplication()).getBroadcastIntents()) {
			actions.add(it.getAction());
		}
		return actions;
	}
}
