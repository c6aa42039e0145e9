// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): an EPG event filter (value class).
package com.hisilicon.dtv.epg;

import java.util.Date;
import com.hisilicon.dtv.channel.Channel;

public class EPGEventFilter {
	private Channel mChannel;
	private Date mStartTime;
	private Date mEndTime;

	public void setChannel(Channel channel) { mChannel = channel; }
	public void setStartTime(Date startTime) { mStartTime = startTime; }
	public void setEndTime(Date endTime) { mEndTime = endTime; }
}
