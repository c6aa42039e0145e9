// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): stream types.
package com.hisilicon.dtv.network.service;

public enum EnStreamType {
	;

	public static EnStreamType valueOf(int value) { return values()[value]; }
}
