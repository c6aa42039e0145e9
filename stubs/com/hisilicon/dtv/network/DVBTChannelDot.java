// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a terrestrial multiplex.
package com.hisilicon.dtv.network;

import com.hisilicon.dtv.hardware.EnModulation;

public abstract class DVBTChannelDot extends Multiplex {
	public abstract EnModulation getModulation();
	public abstract int setModulation(EnModulation enMod);
	public abstract int getBandWidth();
	public abstract int setBandWidth(int nBandWidth);
}
