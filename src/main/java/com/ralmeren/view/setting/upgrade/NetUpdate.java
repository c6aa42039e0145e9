/*
 * Downloads an update package on a background thread and reports to a handler. setserverFilePath
 * must be called before download, because the thread reads sServerFilePath. cancel sets a shared
 * volatile flag that the running loop checks before each read. Only a complete download that was
 * not cancelled writes the build date, url and completion flag to shared preferences.
 */
package com.ralmeren.view.setting.upgrade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralmeren.util.SharedPreHelper;
import com.ralmeren.view.setting.upgrade.VersionBlock.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the chosen update package to UpdateUtil.NET_UPDATE_DIR/getNetUpdateFileName() and,
 * once it is complete, records its build date and url so SelectUpdateVersion offers to install
 * it without downloading again.
 */
public class NetUpdate {
	private static final String TAG = UpdateUtil.DBG;
	public static final int PROGRESS = 1;
	public static final int SUCCESS = 2;
	public static final int FAILED = 3;

	private static String sServerFilePath;
	/**
	 * volatile so the worker thread sees a cancel set from another thread. download resets it, so
	 * cancel affects only the download already running.
	 */
	private static volatile boolean sCancel;

	public static void setserverFilePath(String path) {
		sServerFilePath = path;
	}

	public static void cancel() {
		sCancel = true;
	}

	/**
	 * Reports PROGRESS (arg1 = percent), then SUCCESS or FAILED to handler.
	 */
	public static void download(final Context context, final VersionInfo info, final Handler handler) {
		sCancel = false;
		new Thread() {
			public void run() {
				SharedPreHelper helper = new SharedPreHelper(context);
				File target = new File(UpdateUtil.NET_UPDATE_DIR, UpdateUtil.getNetUpdateFileName());
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(sServerFilePath).openConnection();
					// -1 when the server sends no length, in which case progress stays at 0.
					long total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(target);
					byte[] buffer = new byte[8192];
					long done = 0;
					int n;
					// Stops at end of stream or on a cancel. Each chunk sends a percent: 4096 of
					// 16384 bytes gives 25.
					while (!sCancel && (n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						done += n;
						handler.obtainMessage(PROGRESS, total > 0 ? (int) (done * 100 / total) : 0, 0).sendToTarget();
					}
					out.close();
					in.close();
					// A cancelled download leaves the partial file in place and sends neither
					// SUCCESS nor FAILED.
					if (sCancel) {
						return;
					}
					helper.SaveStringData(UpdateUtil.UPDATE_BUILD_DATE, info.getBuildDate());
					helper.SaveStringData(UpdateUtil.UPDATE_DOWNLOAD_URL, sServerFilePath);
					// The completion flag is written last, after the date and url it goes with.
					helper.SaveStringData(UpdateUtil.UPDATE_DOWNLOAD_COMMPELETE, "true");
					handler.sendEmptyMessage(SUCCESS);
				} catch (Exception e) {
					Log.e(TAG, "download " + sServerFilePath, e);
					handler.sendEmptyMessage(FAILED);
				}
			}
		}.start();
	}
}
