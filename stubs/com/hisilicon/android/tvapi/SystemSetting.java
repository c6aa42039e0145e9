// Stand-in for the vendor TV SDK (the device): panel power and the TV settings store.
package com.hisilicon.android.tvapi;

public class SystemSetting {
	/** Whether the panel is powered. */
	public boolean mPanelOn = true;
	/** How many times restoreDefault was called. */
	public int mRestoreCount = 0;

	public int enablePowerOnPanel(boolean enable) {
		mPanelOn = enable;
		return 0;
	}

	public int restoreDefault() {
		mRestoreCount++;
		return 0;
	}
}
