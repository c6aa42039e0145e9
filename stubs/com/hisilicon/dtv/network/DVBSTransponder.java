// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a satellite transponder.
package com.hisilicon.dtv.network;

public abstract class DVBSTransponder extends Multiplex {
	public enum EnPolarity { HORIZONTAL }

	public abstract int getSymbolRate();
	public abstract int setSymbolRate(int symbolRate);
	public abstract int setPolarity(EnPolarity polarity);
	public abstract EnPolarity getPolarity();
}
