package com.mimeren.dtv.config;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.hisilicon.dtv.config.DTVConfig;

/**
 * Forwards config reads and writes to the HiDtvMediaPlayer, rejecting null keys before they reach
 * it.
 */
public class LocalDTVConfig extends DTVConfig {
    private HiDtvMediaPlayer mHiDtvMediaPlayer = null;
    private static final String TAG = "LocalDTVConfig";

    public LocalDTVConfig(LocalDTV localDTV) {
        Log.v(TAG, "LocalDTV construct");
        this.mHiDtvMediaPlayer = localDTV.getHiDtvMediaPlayer();
    }

    @Override
    public int setInt(String dKey, int dValue) {
        int result = -1;
        Log.v(TAG, "LocalDTVConfig: set int value " + dKey + " " + dValue);
        // A null key returns -1 without calling the player.
        if (dKey == null) {
            Log.e(TAG, "the key is null");
            return -1;
        }
        result = mHiDtvMediaPlayer.setInt(dKey, dValue);
        return result;
    }

    @Override
    public int setString(String key, String value) {
        int result = -1;
        Log.v(TAG, "LocalDTVConfig: set string value");
        if (key == null || value == null) {
            Log.e(TAG, "the key or the value is null");
            return -1;
        }
        result = mHiDtvMediaPlayer.setString(key, value);
        return result;
    }

    @Override
    public String getString(String mKey, String mDefalutString) {
        Log.v(TAG, "LocalDTVConfig: get string value");
        // A null default also counts as invalid here, so getString(key, null) always returns null
        // without reading the stored value.
        if (mKey == null || mDefalutString == null) {
            Log.e(TAG, "the key or the value is null");
            return mDefalutString;
        }
        return mHiDtvMediaPlayer.getString(mKey, mDefalutString);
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
        // Both key and section must be non-null. Either one missing yields defaultValue, and the
        // key is checked first.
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

    /**
     * Returns 0 without calling the player. tunerId and frontEndSignal are not used here.
     */
    @Override
    public int switchTunerSignal(int tunerId, int frontEndSignal) {
        return 0;
    }
}
