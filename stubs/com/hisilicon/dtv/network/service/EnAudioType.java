// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): audio (AD) types.
package com.hisilicon.dtv.network.service;

public enum EnAudioType {
	;

	public static EnAudioType valueOf(int value) { return values()[value]; }
}
