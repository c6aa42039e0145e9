// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): modulations; valueOf(int) throws IndexOutOfBoundsException on a bad value.
package com.hisilicon.dtv.hardware;

public enum EnModulation {
	QAM64;

	public int getValue() { return ordinal(); }
	public static EnModulation valueOf(int value) { return values()[value]; }
}
