// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a satellite network.
package com.hisilicon.dtv.network;

import com.hisilicon.dtv.hardware.Antenna;

public abstract class DVBSNetwork extends Network {
	public abstract int getLongitude();
	public abstract int setLongitude(int longitude);
	public abstract String getName();
	public abstract int setName(String name);
	public abstract Antenna getAntenna();
}
