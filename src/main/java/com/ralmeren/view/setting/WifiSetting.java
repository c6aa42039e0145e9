/*
 * Lists Wi-Fi networks and connects to or forgets them. refresh merges saved configurations and
 * scan results into one entry per SSID, sorts them and refills the adapter. It runs at
 * construction and on every scan, Wi-Fi state or network state broadcast while the view is
 * attached. A list item or the add row opens a WifiDialog that is handed this listener, so its
 * connect, forget and cancel buttons come back to onClick. connect and the forget branch read the
 * dialog's WifiConfigController, so mDialog must be the dialog on screen when those buttons fire.
 */
package com.ralmeren.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmeren.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi panel: the on/off switch, the networks in range and saved (connected first, then by
 * signal), and "add network". A network opens WifiDialog to connect, or to forget a saved one.
 */
public class WifiSetting extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "WifiSetting";
	/**
	 * Icons by signal level, with OPEN used for networks with no security. The level indexes these
	 * five-element arrays directly, so a non-negative getLevel must stay from 0 to 4.
	 */
	private static final int[] LOCKED = {R.drawable.wifi_locked_signal_1, R.drawable.wifi_locked_signal_2,
			R.drawable.wifi_locked_signal_3, R.drawable.wifi_locked_signal_4, R.drawable.wifi_locked_signal_5};
	private static final int[] OPEN = {R.drawable.wifi_unlock_signal_1, R.drawable.wifi_unlock_signal_2,
			R.drawable.wifi_unlock_signal_3, R.drawable.wifi_unlock_signal_4, R.drawable.wifi_unlock_signal_5};

	private Context mContext;
	private Window mParentWindow;
	private WifiManager mWifiManager;
	private CheckBox mSwitch;
	private ListView mList;
	private TextView mEmpty;
	private ArrayAdapter<AccessPoint> mAdapter;
	private WifiDialog mDialog;

	/**
	 * Every action it is registered for triggers a full rebuild, whatever the intent holds.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	public WifiSetting(Context context, Handler handler, Window window) {
		super(context);
		mContext = context;
		mParentWindow = window;
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.setting_wifi, this);
		mSwitch = (CheckBox) findViewById(R.id.wifi_switch_cb);
		// The switch starts from the current state. Toggling it only asks the manager, and the
		// state broadcast that follows refreshes the list through mReceiver.
		mSwitch.setChecked(mWifiManager.isWifiEnabled());
		mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				mWifiManager.setWifiEnabled(checked);
			}
		});
		mSwitch.requestFocus();
		mEmpty = (TextView) findViewById(R.id.empty_wifi_txt);
		mList = (ListView) findViewById(R.id.wifi_signal_list);
		mAdapter = new ArrayAdapter<AccessPoint>(context, 0) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// Reuses a recycled row when the list passes one and inflates a new row only
				// otherwise.
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(R.layout.wifi_item, parent, false);
				}
				// The status line reads connected first. Otherwise it shows remembered for a saved
				// network, or else the security name indexed by ap.security.
				AccessPoint ap = getItem(position);
				((TextView) view.findViewById(R.id.wifi_signal_ssid)).setText(ap.ssid);
				((TextView) view.findViewById(R.id.wifi_signal_state)).setText(ap.connected
						? mContext.getString(R.string.have_connected) : ap.networkId != -1
						? mContext.getString(R.string.wifi_remembered)
						: getResources().getStringArray(R.array.wifi_security)[ap.security]);
				int level = ap.getLevel();
				ImageView signal = (ImageView) view.findViewById(R.id.wifi_signal_connected);
				// A negative level shows the off icon; otherwise the icon comes from OPEN or
				// LOCKED, chosen by security.
				signal.setImageResource(level < 0 ? R.drawable.wifi_signal_off
						: (ap.security == AccessPoint.SECURITY_NONE ? OPEN : LOCKED)[level]);
				return view;
			}
		};
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AccessPoint ap = mAdapter.getItem(position);
				// Flag 1 titles the dialog with the SSID. showDialog makes it editable only when
				// this network is not saved.
				showDialog(ap, ap.ssid, 1);
			}
		});
		findViewById(R.id.add_wifi_item).setOnClickListener(this);
		findViewById(R.id.btn_back_wifi_setting).setOnClickListener(this);
		refresh();
		// The first refresh shows saved networks and the last scan results at once. The new scan's
		// answer arrives later as a broadcast.
		mWifiManager.startScan();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Paired with the unregister in onDetachedFromWindow, so refreshes run only while the
		// panel is attached.
		mContext.registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		mContext.unregisterReceiver(mReceiver);
		super.onDetachedFromWindow();
	}

	/** Saved networks first, then each network in range, keyed by SSID. */
	private void refresh() {
		// Insertion order puts saved networks ahead of scan entries before sorting, and the SSID
		// key merges duplicates.
		Map<String, AccessPoint> points = new LinkedHashMap<String, AccessPoint>();
		// With Wi-Fi off nothing is added, so the list empties and the empty text shows.
		if (mWifiManager.isWifiEnabled()) {
			int current = mWifiManager.getConnectionInfo().getNetworkId();
			for (WifiConfiguration config : mWifiManager.getConfiguredNetworks()) {
				AccessPoint ap = new AccessPoint(config);
				// Only the saved network whose id matches the current connection is marked
				// connected.
				ap.connected = config.networkId == current;
				points.put(ap.ssid, ap);
			}
			List<ScanResult> results = mWifiManager.getScanResults();
			// A null scan list is treated as empty.
			for (ScanResult result : results == null ? new ArrayList<ScanResult>() : results) {
				AccessPoint ap = points.get(result.SSID);
				// Results with no SSID are skipped. A result for an SSID already present only
				// raises its rssi: results at -70 and -55 leave -55, the stronger one.
				if (TextUtils.isEmpty(result.SSID)) {
					continue;
				} else if (ap == null) {
					points.put(result.SSID, new AccessPoint(result));
				} else {
					ap.rssi = Math.max(ap.rssi, result.level);
				}
			}
		}
		List<AccessPoint> list = new ArrayList<AccessPoint>(points.values());
		Collections.sort(list, new Comparator<AccessPoint>() {
			public int compare(AccessPoint a, AccessPoint b) {
				// Connected comes first, then the higher level, since b minus a is negative when a
				// is stronger. Equal levels keep their merged order because Collections.sort is
				// stable.
				return a.connected != b.connected ? (a.connected ? -1 : 1) : b.getLevel() - a.getLevel();
			}
		});
		mAdapter.clear();
		mAdapter.addAll(list);
		mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		Log.d(TAG, "networks: " + list.size());
	}

	/** flag 0: a new network (SSID and security shown); 1: the network ap, titled title. */
	private void showDialog(AccessPoint ap, CharSequence title, int flag) {
		// Editable for a new network or one that is not saved, whose id is -1. A saved one offers
		// only connect and forget.
		boolean edit = ap == null || ap.networkId == -1;
		mDialog = new WifiDialog(mContext, this, ap, edit, mParentWindow, title, flag);
		mDialog.show();
		// Hides the panel's window behind the dialog, which is handed the same window.
		mParentWindow.getDecorView().setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_wifi_item:
			showDialog(null, null, 0);
			break;
		case R.id.btn_back_wifi_setting:
			NetSetting.back(v);
			break;
		case R.id.wifi_submit_btn2:
			connect();
			break;
		case R.id.wifi_forget_btn2:
			// The id comes from the controller's config, which carries the access point's saved
			// id.
			mWifiManager.removeNetwork(mDialog.getController().getConfig().networkId);
			dismissChildDialog();
			refresh();
			break;
		default:
			// Any other click, including the dialog's cancel button, just closes the dialog.
			dismissChildDialog();
			break;
		}
	}

	private void connect() {
		WifiConfigController controller = mDialog.getController();
		WifiConfiguration config;
		try {
			// Malformed static IP or proxy fields end the connect with only a log entry, and the
			// dialog stays open.
			config = controller.getConfig();
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "bad settings", e);
			return;
		}
		// A length of two means only the added quotes, so the SSID field was empty.
		if (config.SSID.length() <= 2) {
			mDialog.getSSIDWarm().setVisibility(View.VISIBLE);
			return;
		}
		// A new or unsaved PSK network needs a password of at least 8 characters.
		if (controller.isEdit() && controller.getSecurity() == AccessPoint.SECURITY_PSK
				&& mDialog.getPassword().getText().length() < 8) {
			mDialog.getSSIDPWDWarm().setVisibility(View.VISIBLE);
			return;
		}
		// A new configuration is added to obtain its id, while a saved one is reused by its stored
		// id.
		int networkId = controller.isEdit() ? mWifiManager.addNetwork(config) : config.networkId;
		// Passing true asks the manager to disable the other networks while it connects to this
		// one.
		mWifiManager.enableNetwork(networkId, true);
		dismissChildDialog();
		refresh();
	}

	public void dismissChildDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
