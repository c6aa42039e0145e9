// Stand-in for the vendor system manager (the device): the system reset.
package com.hisilicon.android.hisysmanager;

public class HiSysManager {
	public int reset() {
		return 0;
	}
}
