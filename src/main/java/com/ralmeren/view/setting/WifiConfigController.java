/*
 * Drives the Wi-Fi dialog's fields and builds a WifiConfiguration from them. Three indexes hold
 * the state: mSecurity picks the security entry, and mIpIndex and mProxyIndex are 0 or 1, meaning
 * DHCP or static and none or manual. Key and click listeners change an index through step, and
 * refresh then relabels the buttons and shows only the field groups the indexes need. WifiSetting
 * calls getConfig when connect or forget is pressed. It also reads isEdit and getSecurity to
 * decide whether to add the network and whether to check the password length.
 */
package com.ralmeren.view.setting;

import android.net.InetAddresses;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.ProxyInfo;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmeren.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields of WifiDialog: security (for a new network), password, IP settings (DHCP or static)
 * and proxy (none or manual), each selector stepped with left/right or a click. getConfig turns
 * them into a WifiConfiguration. Without edit (a saved network) only connect and forget show.
 */
public class WifiConfigController implements View.OnKeyListener, View.OnClickListener {
	private final View mView;
	private final AccessPoint mAccessPoint;
	/**
	 * False for a saved network. The selectors and every field group then stay hidden, and the
	 * caller uses the existing network id instead of adding a network.
	 */
	private final boolean mEdit;
	private int mSecurity;
	private int mIpIndex;
	private int mProxyIndex;

	public WifiConfigController(WifiDialog dialog, View view, AccessPoint accessPoint, boolean edit) {
		mView = view;
		mAccessPoint = accessPoint;
		mEdit = edit;
		// A new network starts with no security. A known one takes its access point's security,
		// which serves both as the label index and as the switch value in getConfig.
		mSecurity = accessPoint == null ? AccessPoint.SECURITY_NONE : accessPoint.security;
		if (accessPoint != null) {
			// A known network's SSID and security come from its access point, so their entry rows
			// are hidden.
			view.findViewById(R.id.ssid_item).setVisibility(View.GONE);
			view.findViewById(R.id.security_item).setVisibility(View.GONE);
		}
		for (int id : new int[]{R.id.security_selector_layout, R.id.ip_setting_layout, R.id.proxy_layout}) {
			view.findViewById(id).setOnKeyListener(this);
			view.findViewById(id).setOnClickListener(this);
			view.findViewById(id).setVisibility(edit ? View.VISIBLE : View.GONE);
		}
		dialog.setSubmitButton(dialog.getContext().getString(R.string.wifi_connect));
		// Forget is offered only for a saved network, meaning one whose network id is not -1.
		if (accessPoint != null && accessPoint.networkId != -1) {
			dialog.setForgetButton(dialog.getContext().getString(R.string.wifi_forget));
		}
		dialog.setCancelButton(dialog.getContext().getString(R.string.wifi_cancel));
		refresh();
	}

	private void refresh() {
		String[][] names = {mView.getResources().getStringArray(R.array.wifi_security),
				mView.getResources().getStringArray(R.array.wifi_ip_settings),
				mView.getResources().getStringArray(R.array.wifi_proxy_settings)};
		((Button) mView.findViewById(R.id.security_btn)).setText(names[0][mSecurity]);
		((Button) mView.findViewById(R.id.ip_setting_btn)).setText(names[1][mIpIndex]);
		((Button) mView.findViewById(R.id.proxy_btn)).setText(names[2][mProxyIndex]);
		// Field groups show only while editing: password fields for any security but none, IP
		// fields for static (index 1) and proxy fields for manual (index 1).
		mView.findViewById(R.id.security_fields).setVisibility(
				mEdit && mSecurity != AccessPoint.SECURITY_NONE ? View.VISIBLE : View.GONE);
		mView.findViewById(R.id.ip_fields).setVisibility(mEdit && mIpIndex == 1 ? View.VISIBLE : View.GONE);
		mView.findViewById(R.id.proxy_fields).setVisibility(mEdit && mProxyIndex == 1 ? View.VISIBLE : View.GONE);
	}

	private void step(View v, int step) {
		if (v.getId() == R.id.security_selector_layout) {
			// Adding 3 keeps the sum non-negative before the modulo, so stepping left from 0 wraps
			// to 2: (0 - 1 + 3) % 3 = 2.
			mSecurity = (mSecurity + step + 3) % 3;
		} else if (v.getId() == R.id.ip_setting_layout) {
			// With two choices, either direction just toggles between 0 and 1.
			mIpIndex = 1 - mIpIndex;
		} else {
			mProxyIndex = 1 - mProxyIndex;
		}
		refresh();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false so they keep their normal handling. Left and right are consumed
		// on both press and release but act only on the press.
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			step(v, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// A click always steps forward, so it cycles security and toggles the other two.
		step(v, 1);
	}

	boolean isEdit() {
		return mEdit;
	}

	int getSecurity() {
		return mSecurity;
	}

	private String text(int id) {
		return ((TextView) mView.findViewById(id)).getText().toString().trim();
	}

	/**
	 * The network as entered; throws IllegalArgumentException for a malformed address or port.
	 */
	WifiConfiguration getConfig() {
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is wrapped in double quotes, so an empty name yields a two-character string,
		// which WifiSetting.connect checks for.
		config.SSID = "\"" + (mAccessPoint == null ? text(R.id.ssid) : mAccessPoint.ssid) + "\"";
		config.networkId = mAccessPoint == null ? -1 : mAccessPoint.networkId;
		String password = text(R.id.password);
		switch (mSecurity) {
		case AccessPoint.SECURITY_NONE:
			config.allowedKeyManagement.set(KeyMgmt.NONE);
			break;
		case AccessPoint.SECURITY_WEP:
			config.allowedKeyManagement.set(KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// A 10- or 26-digit hex key is stored as it is. Any other key is quoted as text, so
			// abcde is stored with quotes around it.
			config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}") ? password : "\"" + password + "\"";
			break;
		case AccessPoint.SECURITY_PSK:
			config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
			// Likewise, a 64-digit hex PSK is used raw, and anything else is quoted as a
			// passphrase.
			config.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : "\"" + password + "\"";
			break;
		// Any other security value is set up as 802.1X/EAP with only the password filled in.
		default:
			config.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
			config.allowedKeyManagement.set(KeyMgmt.IEEE8021X);
			config.enterpriseConfig.setPassword(password);
			break;
		}
		if (mIpIndex == 1) {
			List<InetAddress> dns = new ArrayList<InetAddress>();
			// Blank DNS fields are skipped, so zero, one or two servers are set.
			for (int id : new int[]{R.id.dns1, R.id.dns2}) {
				if (!text(id).isEmpty()) {
					dns.add(InetAddresses.parseNumericAddress(text(id)));
				}
			}
			// A malformed address throws IllegalArgumentException, and a non-numeric prefix throws
			// NumberFormatException, a subclass of it. One catch in the caller therefore covers
			// both.
			StaticIpConfiguration ip = new StaticIpConfiguration.Builder()
					.setIpAddress(new LinkAddress(InetAddresses.parseNumericAddress(text(R.id.ipaddress)),
							Integer.parseInt(text(R.id.network_prefix_length))))
					.setGateway(InetAddresses.parseNumericAddress(text(R.id.gateway)))
					.setDnsServers(dns).build();
			config.setIpConfiguration(new IpConfiguration(IpConfiguration.IpAssignment.STATIC,
					IpConfiguration.ProxySettings.NONE, ip, null));
		}
		if (mProxyIndex == 1) {
			// The exclusion list is split on commas, with the spaces around them dropped: "a.com ,
			// b.org" gives a.com and b.org. A non-numeric port throws NumberFormatException.
			config.setHttpProxy(ProxyInfo.buildDirectProxy(text(R.id.proxy_hostname),
					Integer.parseInt(text(R.id.proxy_port)), List.of(text(R.id.proxy_exclusionlist).split("\\s*,\\s*"))));
		}
		return config;
	}
}
