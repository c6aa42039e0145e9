// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): LNB settings.
package com.hisilicon.dtv.hardware;

public abstract class LNBData {
	public enum EnLNBType {}
	public enum EnLNBBand {}

	public abstract EnLNBType getLNBTYPE();
	public abstract EnLNBBand getLNBBAND();
	public abstract int getLowLO();
	public abstract int getHighLO();
}
