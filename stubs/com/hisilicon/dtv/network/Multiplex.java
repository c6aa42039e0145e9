// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a multiplex.
package com.hisilicon.dtv.network;

import com.hisilicon.dtv.network.si.SIElement;

public abstract class Multiplex extends SIElement {
	public enum EnVersionType { Version_1 }

	public abstract int getID();
	public abstract int getFrequency();
	public abstract int setFrequency(int frequency);
	public abstract EnVersionType getVersion();
	public abstract int setVersion(EnVersionType version);
	public abstract Network getBelongNetwork();
}
