// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): LNB settings.
package com.hisilicon.dtv.hardware;

public abstract class LNBData {
	// One local oscillator (low LO), or two chosen by the 22 kHz tone (universal).
	public enum EnLNBType { SINGLE, UNIVERSAL }
	public enum EnLNBBand { C_BAND, KU_BAND }

	public abstract EnLNBType getLNBTYPE();
	public abstract EnLNBBand getLNBBAND();
	public abstract int getLowLO();
	public abstract int getHighLO();
}
