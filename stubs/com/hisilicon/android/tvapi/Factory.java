// Stand-in for the vendor TV SDK (the device): factory functions; shell commands are kept, not run.
package com.hisilicon.android.tvapi;

import java.util.ArrayList;

public class Factory {
	/** Every command handed to shellExcute, in order. */
	public final ArrayList<String> mShellCommands = new ArrayList<String>();

	public synchronized void shellExcute(String cmd) {
		mShellCommands.add(cmd);
	}

	/** Factory aging mode as the TV SDK reports it. */
	public boolean mAgingModeEnable = false;

	public boolean isAgingModeEnable() {
		return mAgingModeEnable;
	}
}
