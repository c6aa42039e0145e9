/*
 * Thin wrapper that holds the WifiManager and passes hotspot configuration, state and on/off
 * requests straight to it. setWifiApEnabled is the one method that combines calls.
 */
package com.ralmeren.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * The hotspot calls over WifiManager as Android 15 has them (system APIs: the launcher runs as a
 * system app). The state values are WifiManager.WIFI_AP_STATE_* (10..14).
 */
public class WifiApUtil {
    private static final String TAG = "WifiApUtil";
    private WifiManager mWifiManager;

    public WifiApUtil(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiConfiguration getWifiApConfiguration() {
        return mWifiManager.getWifiApConfiguration();
    }

    public boolean setWifiApConfiguration(WifiConfiguration config) {
        return mWifiManager.setWifiApConfiguration(config);
    }

    /**
     * Enabling stores config (when given) and starts the tethered hotspot on the stored
     * configuration; disabling stops it.
     */
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        Log.d(TAG, "setWifiApEnabled " + enabled);
        if (!enabled) {
            // Stopping ignores config.
            return mWifiManager.stopSoftAp();
        }
        if (config != null) {
            // The config is stored first because startTetheredHotspot(null) starts on whatever
            // configuration is stored. setWifiApEnabled returns only the start call's result.
            setWifiApConfiguration(config);
        }
        return mWifiManager.startTetheredHotspot(null);
    }

    public int getWifiApState() {
        return mWifiManager.getWifiApState();
    }
}
