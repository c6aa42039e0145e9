// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a satellite transponder.
package com.hisilicon.dtv.network;

public abstract class DVBSTransponder extends Multiplex {
	// In the order of the satellite delivery descriptor's polarization codes (EN 300 468).
	public enum EnPolarity { HORIZONTAL, VERTICAL, CIRCULAR_LEFT, CIRCULAR_RIGHT }

	public abstract int getSymbolRate();
	public abstract int setSymbolRate(int symbolRate);
	public abstract int setPolarity(EnPolarity polarity);
	public abstract EnPolarity getPolarity();
}
