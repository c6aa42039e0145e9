// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): an SI element (network or multiplex).
package com.hisilicon.dtv.network.si;

import com.hisilicon.dtv.network.EnNetworkType;

public abstract class SIElement {
	public abstract EnNetworkType getNetworkType();
}
