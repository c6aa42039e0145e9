// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): LNB settings (value class).
package com.hisilicon.dtv.hardware;

public class LNBData {
	public enum EnLNBType {}
	public enum EnLNBBand {}

	private EnLNBType mType;
	private EnLNBBand mBand;
	private int mLowLO;
	private int mHighLO;

	public EnLNBType getLNBTYPE() { return mType; }
	public EnLNBBand getLNBBAND() { return mBand; }
	public int getLowLO() { return mLowLO; }
	public int getHighLO() { return mHighLO; }
}
