// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the time manager.
package com.hisilicon.dtv.network.si;

import java.util.Date;

public abstract class TimeManager {
	public abstract Date secondToDate(int seconds);
}
