/*
 * Registers one receiver for media mount, unmount and eject broadcasts on the given context and
 * forwards each action string to a TitleBar. Call registerTitleBar first, then
 * registerUSBBroadcast, and later unRegisterUSBBroadcast once.
 */
package com.ralmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ralmeren.view.TitleBar;

/**
 * Passes USB storage mount, unmount and eject broadcasts to the title bar's USB icon.
 */
public class USBBroadcastController {
	private static final String TAG = "USBBroadcastController";
	private Context mContext;
	private TitleBar main_titlebar;

	public USBBroadcastController(Context context) {
		mContext = context;
	}

	/**
	 * Must be called before registerUSBBroadcast, because the receiver uses main_titlebar.
	 */
	public void registerTitleBar(TitleBar bar) {
		main_titlebar = bar;
	}

	public void registerUSBBroadcast() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: URI for the mount point, so without this scheme the
		// filter matches none of them.
		intentFilter.addDataScheme("file");
		mContext.registerReceiver(usbReceiver, intentFilter);
	}

	public void unRegisterUSBBroadcast() {
		// Throws IllegalArgumentException if the receiver is not currently registered, for example
		// when called twice.
		mContext.unregisterReceiver(usbReceiver);
	}

	private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive: action=" + intent.getAction() + " data=" + intent.getData());
			main_titlebar.dealUSBBroadcast(intent.getAction());
		}
	};
}
