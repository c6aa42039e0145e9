// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a channel filter (value class).
package com.hisilicon.dtv.channel;

import java.util.List;
import com.hisilicon.dtv.network.service.EnServiceType;
import com.hisilicon.dtv.network.si.SIElement;

public class ChannelFilter {
	private List<EnFavTag> mFavType;
	private List<EnTagType> mTagType;
	private String mFirstLetters;
	private EnTVRadioFilter mGroupType;
	private List<EnServiceType> mServiceType;
	private SIElement mSIElement;
	private EnScrambleFilter mCASType;
	private boolean bServiceNameFilter;

	public List<EnFavTag> getFavType() { return mFavType; }
	public void setFavType(List<EnFavTag> favType) { mFavType = favType; }
	public List<EnTagType> getTagType() { return mTagType; }
	public void setTagType(List<EnTagType> tagType) { mTagType = tagType; }
	public String getFirstLetters() { return mFirstLetters; }
	public void setFirstLetters(String firstLetters) { mFirstLetters = firstLetters; }
	public EnTVRadioFilter getGroupType() { return mGroupType; }
	public void setGroupType(EnTVRadioFilter groupType) { mGroupType = groupType; }
	public List<EnServiceType> getServiceType() { return mServiceType; }
	public void setServiceType(List<EnServiceType> serviceType) { mServiceType = serviceType; }
	public SIElement getSIElement() { return mSIElement; }
	public void setSIElement(SIElement element) { mSIElement = element; }
	public EnScrambleFilter getCASType() { return mCASType; }
	public void setCASType(EnScrambleFilter casType) { mCASType = casType; }
	public boolean getServiceNameFilter() { return bServiceNameFilter; }
}
