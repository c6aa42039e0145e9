// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the network manager.
package com.hisilicon.dtv.network;

import com.hisilicon.dtv.network.si.TimeManager;

public abstract class NetworkManager {
	public abstract TimeManager getTimeManager();
	public abstract EnNetworkType getCurrentNetworkType();
}
