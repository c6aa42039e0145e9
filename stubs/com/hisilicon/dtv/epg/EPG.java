// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the EPG.
package com.hisilicon.dtv.epg;

import java.util.List;
import com.hisilicon.dtv.channel.Channel;

public abstract class EPG {
	public abstract int setEventLang(String firstEvtLang, String secondEvtLang);
	public abstract List<EPGEvent> getEvents(Channel channel, int startTime, int duration);
	public abstract List<EPGEvent> getEvents(EPGEventFilter filter, int offset, int count);
	public abstract EPGEvent getEventById(Channel channel, int eventID);
	public abstract EPGEvent getPresentEvent(Channel channel);
	public abstract EPGEvent getFollowEvent(Channel channel);
	public abstract int startEpg(Channel channel);
}
