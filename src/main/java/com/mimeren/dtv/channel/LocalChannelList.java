/*
 * Exposes one channel group through the ChannelList interface, and nearly every method branches on
 * the group type. The analog group (372) is served from the player's analog program list. Each
 * call re-fetches that list and reapplies the current filter, so indexes always refer to the
 * filtered list as it is at that moment. Every other group is passed to the player by group type,
 * with digital positions and counts taken from the player. For the analog group the filter and
 * list name are held only in this object's fields.
 */
package com.mimeren.dtv.channel;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.channel.ChannelFilter;
import com.hisilicon.dtv.channel.ChannelList;
import com.hisilicon.dtv.channel.EnTagType;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelList extends ChannelList {
	private static final String TAG = "ChannelList";

	// group type used for the analog (ATV) channel list
	private static final int ATV_GROUP = 372;

	/**
	 * For the analog group this filter is reapplied on every fetch. For other groups it records
	 * the last filter the player accepted. The single-argument constructor starts with an empty
	 * filter and group 0.
	 */
	private ChannelFilter mChannelFilter = null;
	private int mGroupType = 0;

	private HiDtvMediaPlayer mHiDtvMediaPlayer = null;
	private LocalDTV mDtv = null;
	private ArrayList<AtvChannelNode> mAtvChannelNodeList = null;
	/**
	 * Analog list name, kept only in memory. It stays null until setListName succeeds.
	 */
	private String mListName = null;

	public LocalChannelList(LocalDTV dtv) {
		Log.v(TAG, "ChannelList()");
		mHiDtvMediaPlayer = dtv.getHiDtvMediaPlayer();
		mDtv = dtv;
		mChannelFilter = new ChannelFilter();
		mGroupType = 0;
	}

	public LocalChannelList(LocalDTV dtv, int groupType,
			ChannelFilter channelFilter) {
		Log.v(TAG, "ChannelList()");
		mHiDtvMediaPlayer = dtv.getHiDtvMediaPlayer();
		mDtv = dtv;
		mChannelFilter = channelFilter;
		mGroupType = groupType;
	}

	/**
	 * Removes non-matching nodes in place from the list the player returns. Three filters run in
	 * order: favorites (keeping bFavorite nodes whenever any favorite type is set), then hidden
	 * nodes (bSkip) when the HIDE tag is present, then a name-text match. A null filter returns
	 * the whole list.
	 */
	private List<AtvChannelNode> getAtvChannelNodeList() {
		List<AtvChannelNode> atvNodeList = mHiDtvMediaPlayer.atvGetProgList();
		if (atvNodeList == null) {
			return null;
		}

		if (mChannelFilter != null) {
			//favorite filter
			if (mChannelFilter.getFavType() != null && mChannelFilter.getFavType().size() > 0) {
				for (int i = 0; i < atvNodeList.size(); i++) {
					AtvChannelNode node = atvNodeList.get(i);
					if (!node.bFavorite) {
						atvNodeList.remove(node);
						// Stepping i back after a removal makes the loop revisit the same index,
						// which now holds the next node. Without it, the node following each
						// removed one would never be checked.
						i--;
					}
				}
			}

			//tag type filter 
			if (mChannelFilter.getTagType() != null && mChannelFilter.getTagType().size() > 0) {
				if (mChannelFilter.getTagType().contains(EnTagType.HIDE)) {
					for (int i = 0; i < atvNodeList.size(); i++) {
						AtvChannelNode node = atvNodeList.get(i);
						if(node.bSkip){
							atvNodeList.remove(node);
							i--;
						}
					}
				}
			}

			//fistLetter filter
			if (mChannelFilter.getFirstLetters() != null && mChannelFilter.getFirstLetters().length() > 0) {
				String letter = mChannelFilter.getFirstLetters();
				// A single character is matched case-insensitively against the first character of
				// the name, so "b" keeps "BBC". Longer text must appear case-sensitively anywhere
				// in the name. Nodes with empty names are dropped in both cases.
				if (letter.length() == 1){
					for (int i = 0; i < atvNodeList.size(); i++) {
						AtvChannelNode node = atvNodeList.get(i);
						if (node.strName.length() == 0 || !letter.equalsIgnoreCase(node.strName.substring(0, 1))) {
							atvNodeList.remove(node);
							i--;
						}
					}
				}else {
					//searchText filter
					for (int i = 0; i < atvNodeList.size(); i++) {
						AtvChannelNode node = atvNodeList.get(i);
						if (node.strName.length() == 0 || !node.strName.contains(letter)) {
							atvNodeList.remove(node);
							i--;
						}
					}
				}
			}
		}
		return atvNodeList;
	}

	@Override
	public Channel getChannelByIndex(int index) {
		if (ATV_GROUP == mGroupType) {
			List<AtvChannelNode> atvNodeList = getAtvChannelNodeList();
			if (null != atvNodeList && index >= 0 && index < atvNodeList.size()) {
				return new LocalAnalogChannel(mDtv, atvNodeList.get(index));
			} else {
				return null;
			}
		} else {
			// Asks the player for exactly one node at this index. Any result other than a single
			// node gives null.
			List<ChannelNode> nodeList = mHiDtvMediaPlayer.getChannelList(
					mGroupType, index, 1);
			if (null != nodeList && 1 == nodeList.size()) {
				return new LocalChannel(mDtv, nodeList.get(0));
			} else {
				return null;
			}
		}
	}

	@Override
	public int getChannelCount() {
		if (ATV_GROUP == mGroupType) {
			List<AtvChannelNode> atvNodeList = getAtvChannelNodeList();
			return (atvNodeList == null) ? 0 : atvNodeList.size();
		} else {
			return mHiDtvMediaPlayer.getChannelNumInGroup(mGroupType);
		}
	}

	@Override
	public List<Channel> getChannels(int startIndex, int number) {
		List<Channel> channelList = new ArrayList<Channel>();

		if (ATV_GROUP == mGroupType) {
			List<AtvChannelNode> atvNodeList = getAtvChannelNodeList();	
			// The requested range must fit wholly inside the filtered list. For example, with 10
			// nodes, start 8 and number 3 returns an empty list rather than two channels.
			if(atvNodeList != null && startIndex < atvNodeList.size() && (startIndex + number) <= atvNodeList.size()){
				for(int i = startIndex; i < startIndex + number; i++){
					AtvChannelNode node = atvNodeList.get(i);
					LocalAnalogChannel channel = new LocalAnalogChannel(mDtv, node);
					channelList.add(channel);
				}
			}
		} else {
			List<ChannelNode> channelNodeList = mHiDtvMediaPlayer
					.getChannelList(mGroupType, startIndex, number);
			for (int i = 0; null != channelNodeList && i < channelNodeList.size(); i++) {
				ChannelNode channelNode = channelNodeList.get(i);
				channelList.add(new LocalChannel(mDtv, channelNode));
			}
		}
		return channelList;
	}

	@Override
	public ChannelFilter getFilter() {
		return mChannelFilter;
	}

	@Override
	public String getListName() {
		if (ATV_GROUP == mGroupType) {
			return mListName;
		} else {
			return mHiDtvMediaPlayer.getChannelGroupName(mGroupType);
		}
	}

	@Override
	public int move(int srcIndex, int destIndex) {
		if (ATV_GROUP == mGroupType) {
			// -2 marks an operation the analog group does not support, while -1 marks bad indexes.
			return -2;
		} else {
			if (srcIndex < 0 || destIndex < 0) {
				return -1;
			}
			if (srcIndex == destIndex) {
				return 0;
			}

			return mHiDtvMediaPlayer.moveChannel(mGroupType, srcIndex, destIndex);
		}
	}

	@Override
	public void setFilter(ChannelFilter channelFilter) {
		// A null filter is ignored. For digital groups the player rebuilds the group with the
		// converted filter, and the stored filter changes only when that returns 0. After a failed
		// rebuild, getFilter still reports the previous filter.
		if (null != channelFilter) {
		    if( ATV_GROUP == mGroupType ) {
				mChannelFilter = channelFilter;
		    } else {
			    int ret = 0;
			    LocalFilter localFilter = LocalChannelManager
			            .getLocalFilter(channelFilter);
			    ret = mHiDtvMediaPlayer.rebuildGroup(mGroupType, localFilter);
			    if (0 == ret) {
				    mChannelFilter = channelFilter;
			    }
		    }
		}
	}

	@Override
	public int setListName(String name) {
		// Null names, or names longer than 32 characters, return -1 for both group kinds.
		if (null != name && name.length() <= 32) {
			if (ATV_GROUP == mGroupType) {
				mListName = name;
				return 0;
			} else {
				return mHiDtvMediaPlayer.setChannelGroupName(mGroupType, name);
			}
		} else {
			return -1;
		}
	}

	@Override
	public int swap(int srcIndex, int destIndex) {
		if (srcIndex < 0 || destIndex < 0) {
			return -1;
		}
		if (srcIndex == destIndex) {
			return 0;
		}

		if (ATV_GROUP == mGroupType) {
			List<AtvChannelNode> atvNodeList = getAtvChannelNodeList();
			if (null == atvNodeList || srcIndex >= atvNodeList.size() || destIndex >= atvNodeList.size()) {
				return -1;
			}
			// The player swaps by node id. The two positions are resolved against the currently
			// filtered list first, so the same indexes can name different channels under different
			// filters.
			return mHiDtvMediaPlayer.atvSwap(atvNodeList.get(srcIndex).iId, 
					atvNodeList.get(destIndex).iId);
		} else {
			return mHiDtvMediaPlayer.swapChannel(mGroupType, srcIndex,
					destIndex);
		}
	}

	@Override
	public int getPosByChannelID(int id) {
		if (ATV_GROUP == mGroupType) {
			List<AtvChannelNode> atvNodeList = getAtvChannelNodeList();
			if (null == atvNodeList) {
				return -1;
			}
			for( int i = 0; i < atvNodeList.size(); i ++) {
				AtvChannelNode atvNode = atvNodeList.get(i);
				if( atvNode.iId == id )
					return i;
			}
			return -1;
		} else {
			return mHiDtvMediaPlayer.getPosByID(mGroupType, id);
		}
	}

	@Override
	public int getPosByChannelLcn(int lcn) {
		if (ATV_GROUP == mGroupType) {
			// The analog group has no separate LCN lookup, so the number given is matched against
			// node ids instead.
			return getPosByChannelID(lcn);
		} else {
			return mHiDtvMediaPlayer.getPosByLcn(mGroupType, lcn);
		}
	}

	@Override
	public int getGroupType() {
		return mGroupType;
	}

	@Override
	public int setChannelNameLang(String language) {
		if (ATV_GROUP == mGroupType) {
			return -2;		
		} else {
			return mHiDtvMediaPlayer.setChannelNameLang(language);
		}
	}
}
