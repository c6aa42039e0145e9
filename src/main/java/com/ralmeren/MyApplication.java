/*
 * Runs the UI config parse once at process start, before any activity's onCreate. Keeps a static
 * application context and the app list that MyAppActivity sets.
 */
package com.ralmeren;

import android.app.Application;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.ralmeren.xmlconfig.UiConfigXmlParse;

import java.util.List;

/**
 * Parses the UI config (sources, settings items, home third-party apps) before any activity
 * starts, and keeps the app list the all-apps screen shows.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Context mAppContext;

    private List<ResolveInfo> mResolveInfos;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        // The result is only logged, and startup continues whether or not the parse succeeded.
        boolean parsed = UiConfigXmlParse.uiConfigParse(this);
        Log.i(TAG, "ui config parsed: " + parsed);
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public List<ResolveInfo> getResolveInfos() {
        return mResolveInfos;
    }

    public void setResolveInfos(List<ResolveInfo> resolveInfos) {
        mResolveInfos = resolveInfos;
    }
}
