// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): an EPG event.
package com.hisilicon.dtv.epg;

import java.util.Date;

public abstract class EPGEvent {
	public abstract int getChannelId();
	public abstract int getEventId();
	public abstract boolean isScramble();
	public abstract int getParentLockLevel();
	public abstract String getParentCountryCode();
	public abstract Date getStartTime();
	public abstract Date getEndTime();
	public abstract int getDuration();
	public abstract String getEventName();
	public abstract int getContentLevel1();
	public abstract int getContentLevel2();
	public abstract int getContentLevel3();
	public abstract int getContentLevel4();
	public abstract String getShortDescription();
	public abstract IExtendedDescription getExtendedDescription();
	public abstract boolean isBooked();
	public abstract void setBookedStatus(boolean isBook);
}
