/*
 * Exposes key-value settings and config-file lookups by passing them to the player taken from
 * LocalDTV, after rejecting null arguments. Setters report a null key or value with -1. Getters
 * return the caller's default instead, so a refused lookup and a stored default look the same.
 */
package com.mimeren.dtv.config;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.hisilicon.dtv.config.DTVConfig;

public class LocalDTVConfig extends DTVConfig {
    private HiDtvMediaPlayer mHiDtvMediaPlayer = null;
    private static final String TAG = "LocalDTVConfig";

    /**
     * The player reference is taken once at construction and used by every call below.
     */
    public LocalDTVConfig(LocalDTV localDTV) {
        Log.v(TAG, "LocalDTV construct");
        this.mHiDtvMediaPlayer = localDTV.getHiDtvMediaPlayer();
    }

    @Override
    public int setInt(String key, int value) {
        Log.v(TAG, "LocalDTVConfig: set int value " + key + " " + value);
        if (key == null) {
            Log.e(TAG, "the key is null");
            return -1;
        }
        return mHiDtvMediaPlayer.setInt(key, value);
    }

    @Override
    public int setString(String key, String value) {
        Log.v(TAG, "LocalDTVConfig: set string value");
        // Unlike setInt, a null value is also refused here, returning -1 before the player is
        // called.
        if (key == null || value == null) {
            Log.e(TAG, "the key or the value is null");
            return -1;
        }
        return mHiDtvMediaPlayer.setString(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        Log.v(TAG, "LocalDTVConfig: get string value");
        // A null default also short-circuits, so getString(key, null) always yields null without
        // reaching the player.
        if (key == null || defaultValue == null) {
            Log.e(TAG, "the key or the value is null");
            return defaultValue;
        }
        return mHiDtvMediaPlayer.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Log.v(TAG, "LocalDTVConfig: get int value");
        if (key == null) {
            Log.e(TAG, "the key is null");
            return defaultValue;
        }
        return mHiDtvMediaPlayer.getInt(key, defaultValue);
    }

    @Override
    public int restoreDefaultConfig() {
        Log.v(TAG, "LocalDTVConfig: restoreDefaultConfig");
        return mHiDtvMediaPlayer.restoreDefaultConfig();
    }

    @Override
    public int getConfigFileInt(String section, String key, int defaultValue) {
        // Both key and section are checked first, and either being null returns defaultValue. The
        // section and key are logged only once both are present.
        if (key == null) {
            Log.e(TAG, "the key is null");
            return defaultValue;
        }
        if (section == null)
        {
            Log.e(TAG, "the section is null");
            return defaultValue;
        }
        Log.v(TAG, "getConfigFileInt  " + section + " tag " + key);
        return mHiDtvMediaPlayer.getConfigFileInt(section, key, defaultValue);
    }

    @Override
    public int switchTunerSignal(int tunerId, int frontEndSignal) {
        return 0;
    }
}
