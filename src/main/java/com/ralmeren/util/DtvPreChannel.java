/*
 * Static wrappers around the DTV channel manager. They load preset DTMB channel lists from INI
 * files, save the channel database to a file and load it back, or delete all channels. Each call
 * fetches the manager again from the DTV instance for the plugin string and logs before and after.
 * It returns the manager's status code unchanged, and the log text marks -1 as success.
 */
package com.ralmeren.util;

import android.util.Log;

import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.channel.ChannelManager;
import com.hisilicon.dtv.network.EnNetworkType;

public class DtvPreChannel {

	public static final String TAG = "DtvPreChannelInterface";
	public static final String DTV_PLUGIN_NAME = "dtv-live://plugin.libhidtv_multiroom_plugin.libhidtv_plugin.libhipvr_plugin";
	public static final String  DTV_DATABASE = "/mnt/sda1/LOCAL_DTV_DATABASE.bin";

	public static ChannelManager getChannelManager() {
		return DTV.getInstance(DTV_PLUGIN_NAME).getChannelManager();
	}

	public static int preFATChannel() {
		Log.d(TAG, "--preFATChannel()" + " begin");
		int value = getChannelManager().importDBFromIniFile(
				EnNetworkType.DTMB, "/atv/dtv/etc/FAT_PreDATABASE_DTMB.ini");

		Log.d(TAG, "--preFATChannel() end" + " value(-1 is ok) =  " + value);
		return value;
	}

	/**
	 * Same import as preFATChannel but from DATABASE_DTMB.ini. What ends up in the channel list
	 * depends on that file's contents.
	 */
	public static int clearPreChannel() {
		Log.d(TAG, "--clearPreChannel()" + " begin");
		int value = getChannelManager().importDBFromIniFile(
				EnNetworkType.DTMB, "/atv/dtv/etc/DATABASE_DTMB.ini");
		Log.d(TAG, "--clearPreChannel() end" + " value(-1 is ok) =  " + value);
		return value;
	}

	public static int preCusChannel() {
		Log.d(TAG, "--preCusChannel()" + " begin");
		int value = getChannelManager().importDBFromIniFile(
				EnNetworkType.DTMB, "/atv/dtv/etc/CUS_PreDATABASE_DTMB.ini");
		Log.d(TAG, "--preCusChannel() end" + " value(-1 is ok) =  " + value);
		return value;
	}

	/**
	 * exportDB writes DTV_DATABASE and importDB reads the same path, so an export must come first
	 * for an import to restore it.
	 */
	public static int exportDB() {
		Log.d(TAG, "--exportDB() begin");
		int value = getChannelManager().exportDBToFile(DTV_DATABASE);
		Log.d(TAG, "--exportDB() end" + " value(-1 is ok) =  " + value);
		return value;

	}

	public static int importDB() {
		Log.d(TAG, "--importDB() begin");
		int value = getChannelManager().importDBFromFile(DTV_DATABASE);
		Log.d(TAG, "--importDB() end" + " value(-1 is ok) =  " + value);
		return value;
	}

	/**
	 * Removes every channel through the manager and returns its status under the same -1-is-ok
	 * logging convention.
	 */
	public static int deleteAll() {
		Log.d(TAG, "--deleteAll() begin");
		int value = getChannelManager().deleteAll();
		Log.d(TAG, "--deleteAll() end" + " value(-1 is ok) =  " + value);
		return value;
	}

}
