/*
 * Holds the screen size in static fields that any class can read. refreshScreenPx, reached through
 * the singleton, overwrites them with the current display metrics, so readers see the defaults
 * until it runs.
 */
package com.ralmeren.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Screen size in pixels, 1920 x 1080 until refreshScreenPx reads the display.
 */
public class OSD {
    private static final String TAG = "OSD";
    public static int SCREEN_WIDTH = 1920;
    public static int SCREEN_HEIGHT = 1080;
    private static OSD mInstance;

    public static synchronized OSD getInstance() {
        if (mInstance == null) {
            mInstance = new OSD();
        }
        return mInstance;
    }

    public void refreshScreenPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        Log.d(TAG, "screen " + SCREEN_WIDTH + "x" + SCREEN_HEIGHT);
    }
}
