// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): tuner states.
package com.hisilicon.dtv.hardware;

public enum EnTunerStatus {
	UNKNOW, UNLOCKED, LOCKED;

	public static EnTunerStatus valueOf(int value) { return values()[value]; }
}
