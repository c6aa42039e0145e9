/*
 * Robolectric tests drive the TV settings screen the way a remote or touch user would. Each test
 * opens SettingsActivity, clicks tile 1 to show the network dialog, then clicks one of its rows to
 * load the ethernet, Wi-Fi, Bluetooth, network-state or hotspot panel in that same dialog. The
 * tests then check what the panel shows and what it asked of the platform. Services Robolectric
 * lacks, the ethernet binder and the hotspot calls of IWifiManager, are replaced by dynamic
 * proxies that keep what the panel sent so assertions can read it back. Bluetooth profile proxies
 * arrive through main-looper posts, so a test must idle the looper, or advance its clock, before
 * it checks lists that depend on them.
 */
package com.ralmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.IEthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.wifi.IWifiManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** Settings jobs S1-S6: the tiles and the network panels of tile 1, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = NetworkSettingsTest.LaterProxies.class)
public class NetworkSettingsTest {
	/** As on the device, a Bluetooth profile proxy reaches its listener after the request returns. */
	@Implements(BluetoothAdapter.class)
	public static class LaterProxies extends ShadowBluetoothAdapter {
		/**
		 * Returns true at once but defers the parent's delivery to a main-looper post. Code that
		 * uses a proxy right after asking for it therefore sees none yet. onServiceConnected runs
		 * only when a test idles the looper, which openNetworkPanel does.
		 */
		@Implementation
		protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
			// LaterProxies.super reaches ShadowBluetoothAdapter's own version, which hands the
			// listener whatever proxy the test registered with setProfileProxy for that profile.
			new Handler(Looper.getMainLooper()).post(() -> LaterProxies.super.getProfileProxy(context, listener, profile));
			return true;
		}
	}

	/** Each profile service binds on its own: a proxy reaches its listener a frame after the one asked for before it. */
	@Implements(BluetoothAdapter.class)
	public static class ProxiesOneByOne extends ShadowBluetoothAdapter {
		/**
		 * Counts requests over the life of this shadow, so each later request waits longer than
		 * the one before.
		 */
		private int mAsked;

		@Implementation
		protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
			// The pre-increment makes the n-th request wait 20·n ms: the first 20 ms, the second
			// 40 ms. A plain idle() runs none of them, because it does not move the clock.
			new Handler(Looper.getMainLooper()).postDelayed(() -> ProxiesOneByOne.super.getProfileProxy(context, listener, profile), 20 * ++mAsked);
			return true;
		}
	}

	private Application mApp;
	private SettingsActivity mActivity;

	@Before
	public void setUp() {
		// Robolectric builds a fresh application for every test, so granted permissions and
		// registered receivers never leak from one test into another.
		mApp = RuntimeEnvironment.getApplication();
		// A remote control drives the TV: windows are not in touch mode until the screen is touched.
		new Instrumentation().setInTouchMode(false);
		// A system TV app holds the permissions its manifest declares.
		shadowOf(mApp).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
				"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
				"android.permission.BLUETOOTH_PRIVILEGED");
	}

	/** Home tile 6 starts SettingsActivity with a plain intent from the app. */
	private SettingsActivity start() {
		Intent intent = new Intent(mApp, SettingsActivity.class);
		// setup() runs create, start, postCreate, resume and makes the window visible, so the
		// tiles are laid out and take clicks and keys.
		mActivity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		return mActivity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tile 1 (network), then the panel row given. */
	private Dialog openNetworkPanel(int row) {
		// start() builds a new activity on every call, so a test should call openNetworkPanel only
		// once and then reuse the dialog it returns.
		start().findViewById(R.id.set_item_1).performClick();
		// The network menu and the panel chosen from it live in this one dialog: later steps find
		// panel views and the menu rows on the same object.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(row).performClick();
		// Runs the work the panel posted while opening, including the profile-proxy deliveries
		// that LaterProxies posts.
		idle();
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if the dialog has no view with that id.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** A remote key on the view focused first, through the window holding it. */
	private static void key(Dialog window, View focus, int keyCode) {
		// Focus must move first, because the dialog's window sends key events to the focused view.
		// DOWN then UP mirrors one press on a remote.
		focus.requestFocus();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static void clickItem(ListView list, int position) {
		// The row comes from getView with no convertView, so it is freshly built. The position
		// also serves as the id argument.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static String row(ListView list, int position, int id) {
		// Builds a fresh row from the adapter's current data rather than reading the row on
		// screen, so it reflects the adapter even before the list has laid out again.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void touch(View v) {
		// Puts the view's window into touch mode, as a real first touch would. The idle lets that
		// change settle before the events arrive.
		v.getViewRootImpl().touchModeChanged(true);
		idle();
		// DOWN at (5,5), then UP 50 ms later at the same point, makes a tap inside the view, so
		// its click handling runs once.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	@Test
	public void tilesOpenTheirPanelByKeyAndTouchOncePerSecond() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		main.findViewById(R.id.home_item_settings).performClick();
		// SettingsActivity is built from the exact intent the home tile sent, so the test uses
		// whatever that intent carries.
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		mActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		View tile = mActivity.findViewById(R.id.set_item_1);
		tile.requestFocus();
		// ENTER on the focused tile acts as its click and opens the network dialog.
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Dialog net = ShadowDialog.getLatestDialog();
		assertTrue(net.isShowing());
		assertNotNull(net.findViewById(R.id.wifi_ap_selector));
		net.dismiss();
		// Reports focus coming back to the activity, as the device does when a dialog closes.
		mActivity.onWindowFocusChanged(true);

		// A touch on the tile's rect clicks once; a click within 1 s of the last one is dropped.
		int shown = ShadowDialog.getShownDialogs().size();
		touch(mActivity.findViewById(R.id.set_item1_rect));
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wifi_ap_selector));
		// idle() does not move the looper clock, so this click lands inside the one-second window
		// after the tap and opens no second dialog.
		mActivity.findViewById(R.id.set_item1_rect).performClick();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		// A touch the system cancels leaves its rect as it was.
		View cancelled = mActivity.findViewById(R.id.set_item1_rect);
		// DOWN then CANCEL is the pair the system sends when it takes a gesture away; no click
		// follows.
		cancelled.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		cancelled.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		// An alpha of exactly 1 shows no pressed-state dimming is left on the rect.
		assertEquals(1f, cancelled.getAlpha(), 0f);
		// In touch mode each rect opens its tile's panel.
		int[] tiles = {R.id.set_item2_rect, R.id.set_item3_rect, R.id.set_item4_rect, R.id.set_item5_rect, R.id.set_item6_rect};
		// Each id exists only in the panel of its tile: rows[i] belongs to the panel opened by
		// tiles[i].
		int[] rows = {R.id.backlight_mode_selector, R.id.re_lock_style, R.id.title_txt, R.id.system_update_local_sig_selector, R.id.restore_user_sig_selector};
		for (int i = 0; i < tiles.length; i++) {
			// Closes the panel the previous tap opened before reporting focus back, just as after
			// the first dialog.
			ShadowDialog.getLatestDialog().dismiss();
			mActivity.onWindowFocusChanged(true);
			touch(mActivity.findViewById(tiles[i]));
			assertNotNull("tile " + (i + 2), ShadowDialog.getLatestDialog().findViewById(rows[i]));
		}
	}

	/** The ethernet service Robolectric lacks: one interface, "eth0", keeping the configuration set on it. */
	private static Map<String, IpConfiguration> ethernetService() {
		// The map is shared with the proxy below and returned, so a test reads back exactly what
		// the panel saved for eth0.
		Map<String, IpConfiguration> configs = new HashMap<String, IpConfiguration>();
		configs.put("eth0", new IpConfiguration());
		// Registered under the service name "ethernet", so the app's ethernet manager reaches this
		// proxy. Any other method returns null, so a caller whose method returns a primitive would
		// get a NullPointerException from the proxy.
		ShadowServiceManager.addBinderService("ethernet", IEthernetManager.class,
				(IEthernetManager) Proxy.newProxyInstance(IEthernetManager.class.getClassLoader(),
						new Class<?>[]{IEthernetManager.class}, (proxy, method, args) -> {
							switch (method.getName()) {
							case "getAvailableInterfaces":
								return new String[]{"eth0"};
							case "getConfiguration":
								// Hands out the object held in the map, not a copy, so changes
								// made on it show up in the map even without a setConfiguration
								// call.
								return configs.get(args[0]);
							case "setConfiguration":
								configs.put((String) args[0], (IpConfiguration) args[1]);
								return null;
							default:
								return null;
							}
						}));
		return configs;
	}

	@Test
	public void ethernetTakesAStaticAddressThenDhcp() {
		Map<String, IpConfiguration> eth = ethernetService();
		Dialog panel = openNetworkPanel(R.id.ether_setting_sig_selector);
		// A new IpConfiguration starts UNASSIGNED, as the later check confirms, and the panel
		// marks automatic addressing as chosen for it.
		assertEquals(mApp.getString(R.string.has_chosen), text(panel, R.id.ether_autosel_txt));

		panel.findViewById(R.id.ether_manualip_lay).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		String[] values = {"192.0.2.300", "255.255.255.0", "192.0.2.1", "192.0.2.53"};
		int[] ids = {R.id.dialog_ip_input, R.id.dialog_subnet_input, R.id.dialog_defaultGateway_input, R.id.dialog_dns_input};
		for (int i = 0; i < ids.length; i++) {
			((TextView) input.findViewById(ids[i])).setText(values[i]);
		}
		input.findViewById(R.id.ether_ok_btn).performClick();
		assertEquals(View.VISIBLE, input.findViewById(R.id.dialog_ip_input_warn).getVisibility());
		// A rejected form leaves eth0 untouched: no setConfiguration call reached the proxy.
		assertEquals(IpConfiguration.IpAssignment.UNASSIGNED, eth.get("eth0").getIpAssignment());

		((TextView) input.findViewById(R.id.dialog_ip_input)).setText("192.0.2.20");
		input.findViewById(R.id.ether_ok_btn).performClick();
		// The dialog closes only after a valid form is accepted.
		assertFalse(input.isShowing());
		IpConfiguration ip = eth.get("eth0");
		assertEquals(IpConfiguration.IpAssignment.STATIC, ip.getIpAssignment());
		assertEquals("192.0.2.20/24", ip.getStaticIpConfiguration().getIpAddress().toString());
		assertEquals(mApp.getString(R.string.has_chosen), text(panel, R.id.ether_manualsel_txt));

		// Choosing automatic switches straight back to DHCP with no input dialog.
		panel.findViewById(R.id.ether_autoip_lay).performClick();
		assertEquals(IpConfiguration.IpAssignment.DHCP, eth.get("eth0").getIpAssignment());
	}

	private static ScanResult scan(String ssid, String caps, int level) {
		// ScanResult fields are set directly. capabilities uses the bracketed form, and level is
		// in dBm, so -45 is stronger than -80.
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.capabilities = caps;
		result.level = level;
		return result;
	}

	@Test
	public void wifiListsScansAndConnectsWithAPassword() {
		WifiManager wifi = (WifiManager) mApp.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		// Office is WPA2-PSK secured and Guest is open, so only Office should ask for a password.
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Office", "[WPA2-PSK-CCMP][ESS]", -45), scan("Guest", "[ESS]", -80)));
		Dialog panel = openNetworkPanel(R.id.wifi_setting_sig_selector);
		ListView list = (ListView) panel.findViewById(R.id.wifi_signal_list);
		assertEquals(2, list.getCount());
		assertEquals("Office", row(list, 0, R.id.wifi_signal_ssid));

		clickItem(list, 0);
		Dialog connect = ShadowDialog.getLatestDialog();
		((TextView) connect.findViewById(R.id.password)).setText("short");
		// "short" has five characters. The panel rejects it, shows the warning and saves no
		// network.
		connect.findViewById(R.id.wifi_submit_btn2).performClick();
		assertEquals(View.VISIBLE, connect.findViewById(R.id.ssid_password_warn).getVisibility());
		assertTrue(wifi.getConfiguredNetworks().isEmpty());

		((TextView) connect.findViewById(R.id.password)).setText("office-pass");
		connect.findViewById(R.id.wifi_submit_btn2).performClick();
		WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
		// WifiConfiguration keeps SSID and preSharedKey wrapped in double quotes, as the platform
		// expects for plain-text values.
		assertEquals("\"Office\"", saved.SSID);
		assertEquals("\"office-pass\"", saved.preSharedKey);
		// getLastEnabledNetwork gives a pair whose first part is the network id, so this checks
		// the panel enabled the very network it just added.
		assertEquals(saved.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		assertFalse(connect.isShowing());
		// After the connection succeeds, the Office row now reports that the network is
		// remembered.
		assertEquals(mApp.getString(R.string.wifi_remembered), row(list, 0, R.id.wifi_signal_state));
	}

	@Test
	public void wifiForgetsASavedNetwork() {
		WifiManager wifi = (WifiManager) mApp.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		// Quoted SSID and WPA_PSK, as a saved network is stored. No scan result mentions Home, yet
		// the list shows it as its only row.
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"Home\"";
		home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		wifi.addNetwork(home);
		Dialog panel = openNetworkPanel(R.id.wifi_setting_sig_selector);
		ListView list = (ListView) panel.findViewById(R.id.wifi_signal_list);
		assertEquals(mApp.getString(R.string.wifi_remembered), row(list, 0, R.id.wifi_signal_state));

		clickItem(list, 0);
		// Forgetting removes the configuration and the row, leaving an empty list because nothing
		// else was saved or scanned.
		ShadowDialog.getLatestDialog().findViewById(R.id.wifi_forget_btn2).performClick();
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
		assertEquals(0, list.getCount());
	}

	private BluetoothAdapter bluetoothOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// Duration.ZERO is passed on as given; the discoverable tests below rely only on the scan
		// mode.
		adapter.setDiscoverableTimeout(Duration.ZERO);
		// Registers the proxies that getProfileProxy will later hand to the panel. Under
		// LaterProxies they arrive only once the looper idles.
		shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
		shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
		return adapter;
	}

	/** A headset already paired with the adapter. */
	private static BluetoothDevice pairedHeadset(BluetoothAdapter adapter) {
		BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(headset).setName("Headset");
		// With created-bond set, createBond succeeds and the shadow device reports BOND_BONDED.
		// setBondedDevices then makes the adapter list it as paired.
		shadowOf(headset).setCreatedBond(true);
		headset.createBond();
		shadowOf(adapter).setBondedDevices(Collections.singleton(headset));
		return headset;
	}

	@Test
	public void bluetoothStaysOnWhenOpenedThenSwitchesAndBecomesDiscoverable() {
		BluetoothAdapter adapter = bluetoothOn();
		Dialog panel = openNetworkPanel(R.id.bluetooth_setting_layout);
		// Opening the panel with Bluetooth already on must not toggle the adapter.
		assertTrue(adapter.isEnabled());

		// Each DPAD_RIGHT on the discoverable row flips the scan mode: the first makes the adapter
		// discoverable, the second returns it to connectable only.
		key(panel, panel.findViewById(R.id.discoverable_item), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, adapter.getScanMode());
		assertTrue(text(panel, R.id.discoverable_tip).endsWith(mApp.getString(R.string.can_be_found)));
		key(panel, panel.findViewById(R.id.discoverable_item), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE, adapter.getScanMode());

		// The switch turns the adapter off, and the panel shows the Bluetooth-off message in its
		// empty view.
		panel.findViewById(R.id.bluetooth_switch_cb).performClick();
		assertFalse(adapter.isEnabled());
		assertEquals(mApp.getString(R.string.bluetooth_empty_list_bluetooth_off), text(panel, R.id.empty_bluetooth_txt));
	}

	@Test
	public void bluetoothPanelOpensWithBluetoothOff() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Dialog panel = openNetworkPanel(R.id.bluetooth_setting_layout);
		assertEquals(mApp.getString(R.string.bluetooth_empty_list_bluetooth_off), text(panel, R.id.empty_bluetooth_txt));
		// With Bluetooth off, the discoverable row is hidden, not just disabled.
		assertEquals(View.GONE, panel.findViewById(R.id.discoverable_item).getVisibility());

		// Switched on, a device connects before the headset service has bound to the panel.
		panel.findViewById(R.id.bluetooth_switch_cb).performClick();
		// This device has no name and no bond, and the broadcast carries only the device extra,
		// with no state extras.
		BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
		mApp.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
		idle();
		// The panel must survive that broadcast and still list no paired device.
		assertTrue(panel.isShowing());
		assertEquals(0, ((ListView) panel.findViewById(R.id.paired_device_list)).getCount());
	}

	@Test
	public void bluetoothScansAndPairsAFoundDevice() {
		BluetoothAdapter adapter = bluetoothOn();
		Dialog panel = openNetworkPanel(R.id.bluetooth_setting_layout);
		// The scan button starts discovery on the adapter.
		panel.findViewById(R.id.scan_bt_device).performClick();
		assertTrue(adapter.isDiscovering());

		BluetoothDevice speaker = adapter.getRemoteDevice("00:11:22:33:44:55");
		ShadowBluetoothDevice device = shadowOf(speaker);
		device.setName("Speaker");
		device.setCreatedBond(true);
		// The scan reports the speaker twice; it is listed once.
		mApp.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
		mApp.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
		idle();
		ListView available = (ListView) panel.findViewById(R.id.available_device_list);
		assertEquals(1, available.getCount());

		clickItem(available, 0);
		// Picking a found device stops discovery first, then bonds. Created-bond set earlier makes
		// the bond complete at once.
		assertFalse(adapter.isDiscovering());
		assertEquals(BluetoothDevice.BOND_BONDED, speaker.getBondState());
		// The test sends the bond-state broadcast the panel listens for, so the panel learns of
		// the new bond.
		mApp.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
		idle();
		// Until it moves to the paired list, its row shows it paired, with the state icon.
		View bonded = available.getAdapter().getView(0, null, available);
		assertEquals(mApp.getString(R.string.bt_paried), ((TextView) bonded.findViewById(R.id.bluetooth_state)).getText().toString());
		assertEquals(View.VISIBLE, bonded.findViewById(R.id.bluetooth_state_img).getVisibility());
		// Advancing the clock one second runs the panel's delayed move of the device from the
		// available list to the paired list.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		ListView paired = (ListView) panel.findViewById(R.id.paired_device_list);
		assertEquals(0, available.getCount());
		assertEquals("Speaker", row(paired, 0, R.id.bluetooth_name));
	}

	@Test
	public void bluetoothConnectsAPairedHeadsetAndUnpairsIt() {
		BluetoothAdapter adapter = bluetoothOn();
		BluetoothDevice headset = pairedHeadset(adapter);
		Dialog panel = openNetworkPanel(R.id.bluetooth_setting_layout);
		ListView paired = (ListView) panel.findViewById(R.id.paired_device_list);
		assertEquals(mApp.getString(R.string.bluetooth_disconnected), row(paired, 0, R.id.bluetooth_state));

		// A click on a disconnected paired headset connects it, and its row reads connected.
		clickItem(paired, 0);
		assertEquals(mApp.getString(R.string.bluetooth_connected), row(paired, 0, R.id.bluetooth_state));

		// BACK leaves the panel: it lets go of its receiver and of the headset and A2DP services.
		panel.onBackPressed();
		// Runs the work BACK posted, so the checks below see the panel fully torn down.
		idle();
		// No receiver for ACTION_FOUND is left once the panel has gone.
		assertFalse(shadowOf(mApp).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
		assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET));
		assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.A2DP));
		// Opened again, the services bind to the new panel, which shows the headset connected.
		BluetoothHeadset headsetService = Shadow.newInstanceOf(BluetoothHeadset.class);
		shadowOf(headsetService).addConnectedDevice(headset);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headsetService);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
		// After BACK the network menu is back in the same dialog, so its Bluetooth row can be
		// clicked again.
		panel.findViewById(R.id.bluetooth_setting_layout).performClick();
		idle();
		paired = (ListView) panel.findViewById(R.id.paired_device_list);
		assertEquals(mApp.getString(R.string.bluetooth_connected), row(paired, 0, R.id.bluetooth_state));

		View item = paired.getAdapter().getView(0, null, paired);
		// The long-click listener is called directly. Unpairing drops the bond at once, and the
		// broadcast plus a one-second advance then remove the row.
		paired.getOnItemLongClickListener().onItemLongClick(paired, item, 0, 0);
		assertEquals(BluetoothDevice.BOND_NONE, headset.getBondState());
		mApp.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
		idle();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(0, paired.getCount());
	}

	@Test
	@Config(shadows = ProxiesOneByOne.class)
	public void bluetoothShowsAConnectedHeadsetOnceItsServiceHasBound() {
		BluetoothAdapter adapter = bluetoothOn();
		BluetoothDevice headset = pairedHeadset(adapter);
		BluetoothHeadset headsetService = Shadow.newInstanceOf(BluetoothHeadset.class);
		shadowOf(headsetService).addConnectedDevice(headset);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headsetService);
		Dialog panel = openNetworkPanel(R.id.bluetooth_setting_layout);
		// One second covers every delay ProxiesOneByOne posts, 20 ms per request, so all services
		// have bound by the time the test checks.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ListView paired = (ListView) panel.findViewById(R.id.paired_device_list);
		assertEquals(mApp.getString(R.string.bluetooth_connected),
				((TextView) paired.getChildAt(0).findViewById(R.id.bluetooth_state)).getText().toString());
	}

	@Test
	public void networkStateShowsTheActiveConnection() throws Exception {
		ConnectivityManager cm = mApp.getSystemService(ConnectivityManager.class);
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
		// Marks the active network as ethernet, which the panel reports by name.
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
		LinkProperties link = new LinkProperties();
		link.addLinkAddress(new LinkAddress("192.0.2.20/24"));
		link.addRoute(new RouteInfo((android.net.IpPrefix) null, InetAddress.getByName("192.0.2.1"), null));
		link.addDnsServer(InetAddress.getByName("192.0.2.53"));
		shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);

		Dialog panel = openNetworkPanel(R.id.net_state_sig_selector);
		// Gathers every text in the dialog's content, so the check does not depend on which view
		// shows each value.
		String shown = collect(panel.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("Ethernet") && shown.contains("192.0.2.20")
				&& shown.contains("192.0.2.1") && shown.contains("192.0.2.53"));

		// BACK returns to the network menu.
		panel.onBackPressed();
		// BACK from network state swaps the menu back in and keeps the dialog open.
		assertTrue(panel.isShowing());
		assertNotNull(panel.findViewById(R.id.net_state_sig_selector));
	}

	private static String collect(View v) {
		// TextView subclasses such as Button match here too. Each text is followed by a newline,
		// and leaves that are neither text views nor groups add nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder out = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.append(collect(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/**
	 * The proxy returns this value for every int-returning call, so the AP state the panel reads
	 * always follows the last apState() or direct assignment.
	 */
	private int mApState = WifiManager.WIFI_AP_STATE_DISABLED;
	/**
	 * Holds every IWifiManager method name called, in order. Tests clear it before an action to
	 * see only that action's calls.
	 */
	private final List<String> mApCalls = new ArrayList<String>();

	/** The hotspot calls that Robolectric's WifiManager leaves to the platform service: AP state, start, stop. */
	private WifiManager hotspotService() {
		WifiManager wifi = mApp.getSystemService(WifiManager.class);
		// Replacing mService routes every IWifiManager call from this manager through the proxy:
		// ints get mApState, booleans true, and everything else null.
		ReflectionHelpers.setField(wifi, "mService", Proxy.newProxyInstance(IWifiManager.class.getClassLoader(),
				new Class<?>[]{IWifiManager.class}, (proxy, method, args) -> {
					mApCalls.add(method.getName());
					return method.getReturnType() == int.class ? mApState : method.getReturnType() == boolean.class ? true : null;
				}));
		return wifi;
	}

	/** The device reports its new hotspot state. */
	private void apState(int state) {
		// The state is set before the broadcast so any query the receiver makes sees the new
		// value.
		mApState = state;
		mApp.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
		idle();
	}

	@Test
	public void hotspotSwitchesOnAndSavesNameAndPassword() {
		WifiManager wifi = hotspotService();
		Dialog panel = openNetworkPanel(R.id.wifi_ap_selector);
		assertEquals(mApp.getString(R.string.wifi_ap_disabled), text(panel, R.id.tv_ap_state_info));

		panel.findViewById(R.id.cb_wifi_ap_switch).performClick();
		// The switch asks for a tethered hotspot. The panel then waits for the state broadcast
		// below before showing the settings.
		assertTrue(mApCalls.contains("startTetheredHotspot"));
		apState(WifiManager.WIFI_AP_STATE_ENABLED);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.wifi_ap_setting_content).getVisibility());
		assertEquals("AndroidAP", text(panel, R.id.wifi_ap_ssid));
		assertEquals("0123456789", text(panel, R.id.wifi_ap_password));

		((TextView) panel.findViewById(R.id.wifi_ap_ssid)).setText("Meeting Room");
		((TextView) panel.findViewById(R.id.wifi_ap_password)).setText("secret123");
		// Without a 5 GHz module the band stays at 2.4 GHz.
		key(panel, panel.findViewById(R.id.wifi_ap_freq_layout), KeyEvent.KEYCODE_DPAD_RIGHT);
		// The band key was pressed before Save, so the saved channel shows which band stayed in
		// effect.
		panel.findViewById(R.id.wifi_ap_save_btn).performClick();
		WifiConfiguration saved = wifi.getWifiApConfiguration();
		assertEquals("Meeting Room", saved.SSID);
		assertEquals("secret123", saved.preSharedKey);
		assertTrue(saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA2_PSK));
		assertEquals(9, saved.apChannel);

		mApCalls.clear();
		panel.findViewById(R.id.cb_wifi_ap_switch).performClick();
		// Turning the switch off calls stopSoftAp. The settings hide only once the disabled state
		// is reported.
		assertTrue(mApCalls.contains("stopSoftAp"));
		apState(WifiManager.WIFI_AP_STATE_DISABLED);
		assertEquals(View.GONE, panel.findViewById(R.id.wifi_ap_setting_content).getVisibility());

		// BACK to the network list: the panel left behind no longer hears the AP state.
		key(panel, panel.findViewById(R.id.cb_wifi_ap_switch), KeyEvent.KEYCODE_BACK);
		idle();
		assertNotNull(panel.findViewById(R.id.wifi_ap_selector));
		// Leaving the hotspot panel unregisters its AP-state receiver.
		assertFalse(shadowOf(mApp).hasReceiverForIntent(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED")));
	}

	@Test
	public void hotspotSaveNeedsAnSsidAndAnEightCharacterPasswordUnlessOpen() {
		WifiManager wifi = hotspotService();
		// The AP is reported enabled before the panel opens, so its settings show straight away,
		// filled from the stored configuration.
		mApState = WifiManager.WIFI_AP_STATE_ENABLED;
		WifiConfiguration stored = new WifiConfiguration();
		stored.SSID = "Lobby";
		stored.preSharedKey = "lobby-pass";
		stored.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
		// Channel 149 is in the 5 GHz band, so the band selector shows the second entry of the
		// frequency array.
		stored.apChannel = 149;
		wifi.setWifiApConfiguration(stored);
		Dialog panel = openNetworkPanel(R.id.wifi_ap_selector);
		assertEquals("Lobby", text(panel, R.id.wifi_ap_ssid));
		assertEquals(mApp.getResources().getStringArray(R.array.wifi_ap_freq)[1], text(panel, R.id.wifi_ap_freq_security_btn));
		TextView ssid = (TextView) panel.findViewById(R.id.wifi_ap_ssid);
		TextView password = (TextView) panel.findViewById(R.id.wifi_ap_password);
		View save = panel.findViewById(R.id.wifi_ap_save_btn);

		ssid.setText("");
		// The Save button follows the text as it is typed: an empty SSID disables it, and a
		// seven-character password still keeps it off.
		assertFalse(save.isEnabled());
		ssid.setText("Lobby 2");
		password.setText("1234567");
		assertFalse(save.isEnabled());
		password.setText("12345678");
		assertTrue(save.isEnabled());

		// An open hotspot needs no password.
		password.setText("");
		// DPAD_LEFT on the security row moves from WPA2 to None, which hides the password field
		// and lets Save work with an empty password.
		key(panel, panel.findViewById(R.id.wifi_ap_security_selector_layout), KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("None", text(panel, R.id.wifi_ap_security_btn));
		assertEquals(View.GONE, panel.findViewById(R.id.wifi_ap_password_layout).getVisibility());
		assertTrue(save.isEnabled());
		save.performClick();
		WifiConfiguration saved = wifi.getWifiApConfiguration();
		assertTrue(saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertFalse(saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA2_PSK));
		// The band was never touched, so the stored 5 GHz channel is kept as it was.
		assertEquals(149, saved.apChannel);
	}
}
