// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the entry point; getInstance hands out the app's own LocalDTV, one per process.
package com.hisilicon.dtv;

import com.hisilicon.dtv.channel.ChannelManager;
import com.hisilicon.dtv.message.IDTVListener;
import com.mimeren.dtv.LocalDTV;

public abstract class DTV {
	private static DTV sInstance;

	public static synchronized DTV getInstance(String plugin) {
		if (sInstance == null) {
			sInstance = new LocalDTV(plugin);
		}
		return sInstance;
	}

	public abstract ChannelManager getChannelManager();
	public abstract int subScribeEvent(int event, IDTVListener listener, int flag);
	public abstract int unSubScribeEvent(int event);
}
