/*
 * Process-wide singleton that installs preinstalled apks with the package manager shell command in
 * the background, then reports success on the main thread. It keeps the application context rather
 * than the caller's, so the singleton holds no activity. The handler on the main looper lets the
 * worker thread show the toast.
 */
package com.ralmeren.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralmeren.R;

import java.io.File;

/**
 * Installs an apk bundled on the device in APK_DIR; an empty name or a missing file does nothing.
 */
public class InstallApkTool {
    private static final String TAG = "InstallApkTool";
    private static final String APK_DIR = "/system/preinstall";
    private static InstallApkTool mInstance;
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private InstallApkTool(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized InstallApkTool getIntance(Context context) {
        if (mInstance == null) {
            mInstance = new InstallApkTool(context);
        }
        return mInstance;
    }

    /**
     * Runs "pm install" on its own thread (with -r when replace is set) and toasts on success.
     */
    public void installAApk(String apkName, final boolean replace) {
        final File apk = new File(APK_DIR, apkName);
        // The length check catches an empty name, for which apk would be APK_DIR itself. isFile
        // rejects both that case and a missing file.
        if (apkName.length() == 0 || !apk.isFile()) {
            Log.i(TAG, "no apk to install: " + apk);
            return;
        }
        new Thread() {
            public void run() {
                try {
                    Process p = Runtime.getRuntime().exec("pm install " + (replace ? "-r " : "") + apk.getPath());
                    // Only exit code 0 counts as success. A failing install or an exception gives
                    // no message beyond the stack trace.
                    if (p.waitFor() == 0) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                Util.showToast(mContext, R.string.APK_install_success);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
