/*
 * Thin wrapper over the private netupdate preference file that reads and writes string values by
 * key.
 */
package com.ralmeren.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the online update (download flags, build date, url), kept in one preference
 * file.
 */
public class SharedPreHelper {
    private static final String NAME = "netupdate";
    private SharedPreferences mSharedPreferences;

    public SharedPreHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key never saved.
     */
    public String getStringData(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void SaveStringData(String key, String value) {
        // commit writes synchronously, so the value is stored before the call returns.
        mSharedPreferences.edit().putString(key, value).commit();
    }
}
