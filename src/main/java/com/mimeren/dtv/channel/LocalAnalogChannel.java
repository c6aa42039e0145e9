/*
 * Presents one analog channel record (an AtvChannelNode) through the AnalogChannel interface.
 * Getters read fields of the node. The name, favourite, skip and lock setters first write the node
 * field, then forward the change to HiDtvMediaPlayer keyed by the node's iId, and return the
 * player's result. The multiplex comes from the player's current analog multiplex and is cached on
 * first success. Members with no analog counterpart return fixed -2, null or false values.
 */
package com.mimeren.dtv.channel;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.hisilicon.dtv.channel.AnalogChannel;
import com.hisilicon.dtv.channel.EnFavTag;
import com.hisilicon.dtv.channel.EnTagType;
import com.hisilicon.dtv.epg.EPGEvent;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.Network;
import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.EnServiceType;
import com.hisilicon.dtv.network.service.SubtitleComponent;
import com.hisilicon.dtv.network.service.TeletextComponent;
import com.hisilicon.dtv.play.EnAudioTrackMode;

import java.util.ArrayList;
import java.util.List;

public class LocalAnalogChannel extends AnalogChannel  {

	private static final String TAG = "LocalAnalogChannel";
	private HiDtvMediaPlayer hiDtvMediaPlayer = null;
	/**
	 * Held by reference, so the setters below change the same node object the caller passed in.
	 */
	private AtvChannelNode mAtvChannelNode = null;

	/**
	 * Filled lazily by either getBelongMultiplexe or getBelongNetwork. A null result is not cached
	 * and is requested again on the next call. A non-null one is kept for the life of this object,
	 * even if the player's current multiplex later changes.
	 */
	private Multiplex mMultiplex = null;

	public LocalAnalogChannel(LocalDTV localDTV,AtvChannelNode atvChannelNode) {

		Log.v(TAG, "LocalAnalogChannel()");
		mAtvChannelNode = atvChannelNode;

		// Dereferences localDTV immediately, so the constructor needs a non-null LocalDTV.
		hiDtvMediaPlayer = localDTV.getHiDtvMediaPlayer();
	}

	@Override
	public List<AudioComponent> getAudioComponents() {
		return null;
	}

	@Override
	public int getAudioPID() {
		return -2;
	}

	@Override
	public int setAudioType(int audioType) {
		return -2;
	}

	@Override
	public int getAudioType() {
		return -2;
	}

	@Override
	public Multiplex getBelongMultiplexe() {
		if (mMultiplex == null) {
			mMultiplex = hiDtvMediaPlayer.atvGetCurrentMultiplexe();
		}

		return mMultiplex;
	}

	@Override
	public Network getBelongNetwork() {
		if (mMultiplex == null) {
			mMultiplex = hiDtvMediaPlayer.atvGetCurrentMultiplexe();
		}

		// Guards the case where the player reported no current multiplex, so the method returns
		// null instead of throwing.
		return mMultiplex == null ? null : mMultiplex.getBelongNetwork();
	}

	@Override
	public int getChannelID() {
		// Channel ID and channel number both come from iId, so the two getters always return the
		// same value.
		return mAtvChannelNode.iId;
	}

	@Override
	public String getChannelName() {
		return mAtvChannelNode.strName;
	}

	@Override
	public int getCaTag() {
		return -2;
	}

	@Override
	public int getChannelNo() {
		return mAtvChannelNode.iId;
	}

	@Override
	public EPGEvent getEventById(int eventID) {
		return null;
	}

	@Override
	public List<EPGEvent> getEvents(int startTime, int duration) {
		return null;
	}

	@Override
	public List<EnFavTag> getFavTag() {
		// Returns null rather than an empty list when the node is not a favourite. When bFavorite
		// is true, the result is a one-element list holding FAV_ALL.
		List<EnFavTag> favTagList = null;
		if (mAtvChannelNode.bFavorite) {
			favTagList = new ArrayList<EnFavTag>();
			favTagList.add(EnFavTag.FAV_ALL);
		}

		return favTagList;
	}

	@Override
	public EPGEvent getFollowEvent() {
		return null;
	}

	@Override
	public int getLCN() {
		return -2;
	}

	@Override
	public int getNetWorkID() {
		return -2;
	}

	@Override
	public String getNetWorkProviderName() {
		return null;
	}

	@Override
	public EnNetworkType getNetworkType() {
		return EnNetworkType.RF;
	}

	@Override
	public int getOrignalNetWorkID() {
		return -2;
	}

	@Override
	public String getOrignalServiceName() {
		return null;
	}

	@Override
	public int getPCRPID() {
		return -2;
	}

	@Override
	public EPGEvent getPresentEvent() {
		return null;
	}

	@Override
	public int getServiceID() {
		return -2;
	}

	@Override
	public EnServiceType getServiceType() {
		return null;
	}

	@Override
	public List<SubtitleComponent> getSubtitleComponents() {
		return null;
	}

	@Override
	public boolean getTag(EnTagType tag) {
		boolean ret = false;

		// HIDE maps to bSkip and LOCK to bLock. Any other tag type reports false.
		if (EnTagType.HIDE == tag) {
			ret = mAtvChannelNode.bSkip;
		} else if (EnTagType.LOCK == tag) {
			ret = mAtvChannelNode.bLock;
		}

		return ret;
	}

	@Override
	public List<TeletextComponent> getTeletextComponents() {
		return null;
	}

	@Override
	public int getTSID() {
		return -2;
	}

	@Override
	public int getVideoPID() {
		return -2;
	}

	@Override
	public int setVideoType(int videoType) {
		return -2;
	}

	@Override
	public int getVideoType() {
		return -2;
	}

	@Override
	public int getParentLockLevel() {
		return -2;
	}

	@Override
	public String getParentCountryCode() {
		return null;
	}

	@Override
	public int getVolume() {
		return -2;
	}

	@Override
	public EnAudioTrackMode getTrackMode() {
		return null;
	}

	@Override
	public boolean havePFEvent() {
		return false;
	}

	@Override
	public boolean haveScheduleEvent() {
		return false;
	}

	@Override
	public boolean isScramble() {
		return false;
	}

	@Override
	public int setAudioPID(int audioPID) {
		return -2;
	}

	@Override
	public int setChannelName(String name) {
		// The node is renamed before the player call, so it keeps the new name even if atvRename
		// returns a failure code.
		mAtvChannelNode.strName = name;
		return hiDtvMediaPlayer.atvRename(mAtvChannelNode.iId, name);
	}

	@Override
	public int setFavTag(List<EnFavTag> type, boolean enable) {
		// The requested tag list is not examined. One boolean on the node stands for every
		// favourite group, which matches getFavTag reporting only FAV_ALL.
		mAtvChannelNode.bFavorite = enable;
		return hiDtvMediaPlayer.atvFavorite(mAtvChannelNode.iId, enable);
	}

	@Override
	public int setMultiplexe(Multiplex multiplex) {
		return -2;
	}

	@Override
	public int setPCRPID(int pcrPID) {
		return -2;
	}

	@Override
	public int setTag(EnTagType tag, boolean enable) {
		// Tag types other than HIDE and LOCK leave the node untouched and return -2 without
		// calling the player.
		int ret = -2;
		if (EnTagType.HIDE == tag) {
			mAtvChannelNode.bSkip = enable;
			ret = hiDtvMediaPlayer.atvSkip(mAtvChannelNode.iId, enable);
		} else if (EnTagType.LOCK == tag) {
			mAtvChannelNode.bLock = enable;
			ret = hiDtvMediaPlayer.atvLock(mAtvChannelNode.iId, enable);
		}

		return ret;
	}

	@Override
	public int setVideoPID(int videoPID) {
		return -2;
	}

	@Override
	public int setVolume(int volume) {
		return -2;
	}

	@Override
	public int setTrackMode(EnAudioTrackMode trackMode) {
		return -2;
	}

	@Override
	public int setLCN(int channelLCN) {
		return -2;
	}

	@Override
	public int enableAFT(boolean bEnable) {
		// The call carries no channel ID. The node's bAft field, which isAFTEnable reads, is not
		// updated here.
		return hiDtvMediaPlayer.atvEnableAFT(bEnable);
	}

	@Override
	public boolean isAFTEnable() {
		return mAtvChannelNode.bAft;
	}

	@Override
	public int setColorSystem(int colorSystem) {
		// The color, audio and MTS setters forward to the player without a channel ID. Their
		// matching getters read the node's iColorSys, iAudioSys and iMtsMode, which these setters
		// do not write.
		return hiDtvMediaPlayer.atvSetColorSystem(colorSystem);
	}

	@Override
	public int getColorSystem() {
		return mAtvChannelNode.iColorSys;
	}

	@Override
	public int setAudioSystem(int audioSystem) {
		return hiDtvMediaPlayer.atvSetAudioSystem(audioSystem);
	}

	@Override
	public int getAudioSystem() {
		return mAtvChannelNode.iAudioSys;
	}

	@Override
	public int setMtsMode(int mtsMode) {
		return hiDtvMediaPlayer.atvSetMtsMode(mtsMode);
	}

	@Override
	public int getMtsMode() {
		return mAtvChannelNode.iMtsMode;
	}
}
