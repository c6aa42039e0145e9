/*
 * Builds the network menu and turns a click on a row, or on its arrow, into a message for
 * SettingDialog's handler naming the panel to open. ROWS, ARROWS and PANELS are parallel arrays
 * read at the same index. Any other click, such as the back button, is replayed as the BACK key
 * through back, which other panels call too.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmeren.R;

/**
 * Network menu (tile 1): Ethernet, Wi-Fi, Bluetooth, network state and hotspot rows. A row opens
 * its panel through SettingDialog's handler; items is the row to focus, the one BACK came from.
 */
public class NetSetting extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
	private static final int[] ROWS = {R.id.ether_setting_sig_selector, R.id.wifi_setting_sig_selector,
			R.id.bluetooth_setting_layout, R.id.net_state_sig_selector, R.id.wifi_ap_selector};
	/**
	 * Zero marks the one row with no arrow, and the constructor skips it when adding listeners.
	 */
	private static final int[] ARROWS = {R.id.ether_setting_arrow_right, R.id.wifi_setting_arrow_right,
			0, R.id.net_state_arrow_right, R.id.wifi_ap_arrow_right};
	private static final int[] PANELS = {SettingDialog.ETHER_SETTING, SettingDialog.WIFI_SETTING,
			SettingDialog.BLUETOOTH_SETTING, SettingDialog.NET_STATE_SETTING, SettingDialog.WIFI_AP_SETTING};

	private Handler mHandler;

	public NetSetting(Context context, Handler handler, int items) {
		super(context);
		mHandler = handler;
		LayoutInflater.from(context).inflate(R.layout.setting_net, this);
		for (int i = 0; i < ROWS.length; i++) {
			View row = findViewById(ROWS[i]);
			row.setOnClickListener(this);
			row.setOnFocusChangeListener(this);
			if (ARROWS[i] != 0) {
				findViewById(ARROWS[i]).setOnClickListener(this);
			}
		}
		// items indexes ROWS, so it must lie from 0 to 4; for example, 1 focuses the Wi-Fi row.
		findViewById(ROWS[items]).requestFocus();
		findViewById(R.id.btn_back_network_setting).setOnClickListener(this);
	}

	/** Acts as the BACK key on the window holding v. */
	public static void back(View v) {
		// Sends a press followed by a release, so whatever handles BACK on the root view sees a
		// full key stroke.
		v.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		v.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i] || v.getId() == ARROWS[i]) {
				// The panel code is taken from the same index as the matched row or arrow, so a
				// click on the Ethernet arrow sends ETHER_SETTING just as the row does.
				mHandler.sendEmptyMessage(PANELS[i]);
				return;
			}
		}
		back(v);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.setBackgroundResource(hasFocus ? R.drawable.setting_item_focus : R.drawable.button_transparent);
	}
}
