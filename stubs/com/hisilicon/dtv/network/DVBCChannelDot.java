// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a cable multiplex.
package com.hisilicon.dtv.network;

import com.hisilicon.dtv.hardware.EnModulation;

public abstract class DVBCChannelDot extends Multiplex {
	public abstract EnModulation getModulation();
	public abstract int getSymbolRate();
	public abstract int setModulation(EnModulation enMod);
	public abstract int setSymbolRate(int nSymbRate);
}
