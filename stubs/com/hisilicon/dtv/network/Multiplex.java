// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a multiplex.
package com.hisilicon.dtv.network;

import com.hisilicon.dtv.network.si.SIElement;

public abstract class Multiplex extends SIElement {
	// The delivery system's generation: first (DVB-S/T/C) or second (DVB-S2/T2/C2).
	public enum EnVersionType { Version_1, Version_2 }

	public abstract int getID();
	public abstract int getFrequency();
	public abstract int setFrequency(int frequency);
	public abstract EnVersionType getVersion();
	public abstract int setVersion(EnVersionType version);
	public abstract Network getBelongNetwork();
}
