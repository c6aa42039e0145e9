// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): network types; valueOf(int) throws IndexOutOfBoundsException on a bad value.
package com.hisilicon.dtv.network;

public enum EnNetworkType {
	NONE, RF, SATELLITE, CABLE, DTMB, TERRESTRIAL, ISDB_TER;

	public int getValue() { return ordinal(); }
	public static EnNetworkType valueOf(int value) { return values()[value]; }
}
