// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a channel list.
package com.hisilicon.dtv.channel;

import java.util.List;

public abstract class ChannelList {
	public abstract Channel getChannelByIndex(int index);
	public abstract int getChannelCount();
	public abstract List<Channel> getChannels(int startIndex, int number);
	public abstract ChannelFilter getFilter();
	public abstract String getListName();
	public abstract int move(int srcIndex, int destIndex);
	public abstract void setFilter(ChannelFilter channelFilter);
	public abstract int setListName(String name);
	public abstract int swap(int srcIndex, int destIndex);
	public abstract int getPosByChannelID(int id);
	public abstract int getPosByChannelLcn(int lcn);
	public abstract int getGroupType();
	public abstract int setChannelNameLang(String language);
}
