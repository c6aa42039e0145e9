/*
 * Record for one entry of the network list. It is built either from a scan result, which supplies
 * signal strength, or from a saved configuration, which supplies networkId.
 */
package com.ralmeren.view.setting;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * A Wi-Fi network of the list: seen in a scan, saved, or both.
 */
public class AccessPoint {
	/** Indexes of R.array.wifi_security. */
	static final int SECURITY_NONE = 0;
	static final int SECURITY_WEP = 1;
	static final int SECURITY_PSK = 2;
	static final int SECURITY_EAP = 3;

	final String ssid;
	int security;
	int networkId = -1;
	int rssi = Integer.MIN_VALUE;
	boolean connected;

	AccessPoint(ScanResult result) {
		ssid = result.SSID;
		rssi = result.level;
		String caps = result.capabilities;
		// EAP is tested first, so a capability string naming both EAP and PSK counts as EAP. SAE,
		// as used by WPA3, counts as PSK.
		security = caps.contains("EAP") ? SECURITY_EAP : caps.contains("PSK") || caps.contains("SAE")
				? SECURITY_PSK : caps.contains("WEP") ? SECURITY_WEP : SECURITY_NONE;
	}

	AccessPoint(WifiConfiguration config) {
		// Saved SSIDs are quoted, so "Home" in quotes becomes Home and can match a scan's SSID.
		ssid = config.SSID == null ? "" : config.SSID.replaceAll("^\"|\"$", "");
		networkId = config.networkId;
		security = config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ? SECURITY_PSK
				: config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ? SECURITY_EAP
				: config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
	}

	/** 0..4, or -1 when not in range. */
	int getLevel() {
		// MIN_VALUE marks an entry never seen in a scan, such as one built only from a
		// configuration.
		return rssi == Integer.MIN_VALUE ? -1 : WifiManager.calculateSignalLevel(rssi, 5);
	}
}
