// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): modulations, UNDEFINED..QAM256 at the cable delivery descriptor's codes (EN 300 468), then QPSK (DVB-T) and 4QAM (DTMB); valueOf(int) throws IndexOutOfBoundsException on a bad value.
package com.hisilicon.dtv.hardware;

public enum EnModulation {
	UNDEFINED, QAM16, QAM32, QAM64, QAM128, QAM256, QPSK, QAM4, QAM4_NR;

	public int getValue() { return ordinal(); }
	public static EnModulation valueOf(int value) { return values()[value]; }
}
