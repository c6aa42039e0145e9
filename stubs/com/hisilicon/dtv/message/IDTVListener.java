// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the DTV event listener.
package com.hisilicon.dtv.message;

public interface IDTVListener {
	void notifyMessage(int messageID, int param1, int param2, Object obj);
}
