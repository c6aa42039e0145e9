// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a terrestrial network.
package com.hisilicon.dtv.network;

public abstract class DVBTNetwork extends Network {
	public abstract String getCountry();
}
