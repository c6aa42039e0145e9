/*
 * Static access to the tv-api SystemSetting manager, plus restoreDefault, which forwards to the
 * manager's restoreDefault, logs before and after, and returns its int result.
 */
package com.ralmeren.interfaces;

import android.util.Log;

import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.android.tvapi.SystemSetting;

public class SystemSettingInterface {

	public static final String TAG = "SystemSettingInterface";

	public static SystemSetting getSystemSettingManager(){
		return HitvManager.getInstance().getSystemSetting();
	}

	public static int restoreDefault(){
		int value = -1;
		Log.d(TAG, "restoreDefault"+ "()"+ " begin");
		value = getSystemSettingManager().restoreDefault();
		Log.d(TAG, "restoreDefault"+ "()"+ " end"+ " value = " + value);
		return value;
	}

}
