// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the channel manager.
package com.hisilicon.dtv.channel;

import java.util.List;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.si.SIElement;

public abstract class ChannelManager {
	// Sort keys, sent as ordinal: logical channel number, name, service ID, frequency, free-to-air before scrambled.
	public enum EnSortType { LCN, NAME, SERVICE_ID, FREQUENCY, CA_MODE }

	public abstract Channel createChannel(Multiplex multiplex);
	public abstract int exportDBToFile(String fileNamePath);
	public abstract int importDBFromIniFile(EnNetworkType enType, String fileNamePath);
	public abstract int importDBFromFile(String fileNamePath);
	public abstract int deleteAll();
	public abstract int deleteChannelByID(int channelID);
	public abstract int deleteChannelsByNetworkType(EnNetworkType networkType);
	public abstract int deleteChannelsBySIElement(SIElement sie);
	public abstract Channel getChannelByID(int channelID);
	public abstract Channel getChannelByNo(int channelNo);
	public abstract ChannelList getChannelList(ChannelFilter filter);
	public abstract ChannelList getChannelListByGroupType(int groupType);
	public abstract EnTVRadioFilter getChannelServiceTypeMode();
	public abstract Channel getDefaultOpenChannel();
	public abstract int getDefaultOpenGroupType();
	public abstract List<Integer> getSortType();
	public abstract List<ChannelList> getUseFavGroups();
	public abstract List<ChannelList> getUseGroups();
	public abstract List<ChannelList> getUseStatalliteGroups();
	public abstract int recover();
	public abstract int save();
	public abstract int setChannelServiceTypeMode(EnTVRadioFilter tvRadioMode);
	public abstract int rebuildAllGroup();
	public abstract int setDefaultOpenChannel(Channel channel, int grouptype);
	public abstract int sort(ChannelManager.EnSortType sortType, boolean bAscend);
	public abstract int sortProgramView(int groupType, ChannelManager.EnSortType sortType, boolean bAscend);
	public abstract int delChannelByTag(EnTagType enProgTag);
	public abstract int getFrmSignalTypeByUnfSignalType(int unfSignalType);
}
