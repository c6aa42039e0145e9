// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a cable network.
package com.hisilicon.dtv.network;

public abstract class DVBCNetwork extends Network {
	public abstract String getCountry();
}
