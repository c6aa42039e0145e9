/*
 * Serves EPG queries for a channel by validating arguments and asking the HiDtvMediaPlayer for
 * events. The time-window query turns second counts into Dates through the LocalDTV time manager.
 * It then pages through results in blocks of ONETIME_OBTAINED_NUMBER, moving the filter start to
 * the last event's end after each full block. Present and following events come from the same
 * present/following list, at index 0 and 1. An entry with both channel ID and event ID zero is
 * treated as absent.
 */
package com.mimeren.dtv.epg;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.epg.EPG;
import com.hisilicon.dtv.epg.EPGEvent;
import com.hisilicon.dtv.epg.EPGEventFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalEPG extends EPG 
{
	private static final String TAG = "LocalEPG";

	private HiDtvMediaPlayer mHiDtvMediaPlayer = null;
	private LocalDTV mLocalDTV = null;

	/**
	 * Positions in the list from getPfEvent: index 0 is the present event and index 1 the
	 * following one.
	 */
	private static final int FOLLOW_EVENT_INDEX = 1;
	private static final int PRESENT_EVENT_INDEX = 0;
	/**
	 * Page size for the window loop; a reply shorter than this ends paging.
	 */
	private static final int ONETIME_OBTAINED_NUMBER = 1000;
	
	public LocalEPG(LocalDTV localDTV)
	{
		Log.d(TAG,"public LocalEPG(LocalDTV localDTV)");
		this.mHiDtvMediaPlayer = localDTV.getHiDtvMediaPlayer();
		this.mLocalDTV = localDTV;
	}
	
	/**
	 * 设置EPG事件的首选语言和第二首选语言。
	 * 
	 * @param firstEvtLang 	首选语言
	 * 
	 * @param secondEvtLang 	第二首选语言
	 */
	@Override
	public int setEventLang(String firstEvtLang, String secondEvtLang) {
		return this.mHiDtvMediaPlayer.setEvtLang(firstEvtLang, secondEvtLang);
	}
		
	/**
	 * 获取频道下EPG数据
	 * 
	 * @param channel 频道实体
	 * @param startTime 请求的EPG起始时间,取1970年1月1日的秒数
	 * @param duration 持续时间,单位为秒
	 * @return 符合过滤条件的EPG事件列表
	 */
	@Override
	public List<EPGEvent> getEvents(Channel channel, int startTime, int duration) {
		// Invalid input gives null, while a valid request that finds nothing gives an empty list,
		// so callers must handle both.
		if ((null == channel) || (channel.getChannelID() < 0) || (startTime < 0) || (duration <= 0)) {
			Log.d(TAG, "getEPGEvents:one or more parameter is invalid.");
			
			return null;
		}
		
		Log.d(TAG, 
				"getEPGEvents(ChannelID = " + channel.getChannelID() 
				+ ",startTime = " + startTime
				+ ",duration = " + duration + ")");
		
		EPGEventFilter filter = new EPGEventFilter();
		filter.setChannel(channel);
		Date startDate = this.mLocalDTV.getNetworkManager().getTimeManager().secondToDate(startTime);

		Log.d(TAG, "startDate = " + startDate.toString());
		filter.setStartTime(startDate);
		// Example: startTime 1000 and duration 3600 give endTime 4600, whose Date later decides
		// when paging stops.
		int endTime = startTime + duration;

		Log.d(TAG, "endTime = " + endTime);
		Date endDate = this.mLocalDTV.getNetworkManager().getTimeManager().secondToDate(endTime);
		Log.d(TAG, "endDate = " + endDate.toString());
		filter.setEndTime(endDate);
		
		ArrayList<EPGEvent> dataList = null;
		int retCount = 0;
		int i = 0;
		List<EPGEvent> epgEvents = null;
		dataList = new ArrayList<EPGEvent>();
		do
		{
			Log.d(TAG, "i  = " + i);
			// The filter start has moved past the events already read, so each round asks from
			// offset 0.
			int offset = 0;
			Log.d(TAG, "offset = " + offset);
			epgEvents =  this.mHiDtvMediaPlayer.getEPGEvents(filter, offset, ONETIME_OBTAINED_NUMBER);
			if (null == epgEvents)
			{
				return dataList;
			}
			
			dataList.addAll(epgEvents);				
			retCount = epgEvents.size();
			Log.d(TAG, "count = " + retCount);
			// A short block means the player has nothing more in the window. For example, if
			// replies of 1000, 1000 and 40 events arrive, and each full block ends inside the
			// window, all 2040 events are returned after three rounds.
			if ((retCount >= 0) && (retCount < ONETIME_OBTAINED_NUMBER))
			{				
				Log.d(TAG, "(count >= 0) && (count < ONETIME_OBTAINED_NUMBER)");
				return dataList;				
			}
			else
			{
				// Reached only with a block of at least ONETIME_OBTAINED_NUMBER events, so
				// retCount - 1 is a valid index.
				EPGEvent lastEvent = epgEvents.get(retCount - 1);
				if (null == lastEvent)
				{
					Log.d(TAG, "null == lastEvent");
					return dataList;
				}

				Date lastEndDate = lastEvent.getEndTime();
				Log.d(TAG, "lastEndDate = " + lastEndDate.toString());
				// Paging stops once the last event ends after the window end. Otherwise its end
				// time becomes the next start, so an event ending exactly at endDate leads to one
				// more request.
				if (lastEndDate.after(endDate))
				{
					Log.d(TAG, "lastEndDate.after(endDate)");
					return dataList;
				}
				else
				{
					filter.setStartTime(lastEndDate);
				}										
			}
			
			i ++;				
		}while (true);				
	}

	@Override
	public List<EPGEvent> getEvents(EPGEventFilter filter, int offset, int count) {
		// Passes the caller's filter straight through. Bad arguments give null, and no paging is
		// done here.
		if ((null == filter) || (offset < 0) || (count <= 0)) {
			return null;
		} else {
			return this.mHiDtvMediaPlayer.getEPGEvents(filter, offset, count);
		}	
	}
	
	/**
	 * 根据事件ID获取EPG;
	 * 
	 * @param channel 频道实体
	 * @param eventID 事件ID，取值需大于等于0
	 * @return 符合过滤条件的EPG事件
	 */
	@Override
	public EPGEvent getEventById(Channel channel, int eventID) {
		if ((null == channel) || (channel.getChannelID() < 0) || (eventID < 0)) {
			Log.d(TAG, "getEpgEventByEventID:one or more parameter is invalid.");
			
			return null;
		}
		
		Log.d(TAG, 
				"getEpgEventByEventID(ChannelID = " + channel.getChannelID() 
				+ ",eventID = " + eventID + ")");
		
		return this.mHiDtvMediaPlayer.getEpgByEventID(channel, eventID);
	}

	/**
	 * 获取指定频道的当前事件
	 * 
	 * @param channel 频道实体
	 * @return 当前事件的EPG信息，如果当前时刻没有当前事件则返回空。
	 */
	@Override
	public EPGEvent getPresentEvent(Channel channel) {
		EPGEvent presentEvent = null;
		
		if ((null == channel) || (channel.getChannelID() < 0)) {
			Log.d(TAG, "getPresentEPGEvent:channel parameter is invalid.");
			
			return presentEvent;
		}
		
		Log.d(TAG, 
				"getPresentEPGEvent(ChannelID = " + channel.getChannelID() 
				+ ")");
		
		// The list is fetched fresh on each call; a null or empty list means there is no present
		// event.
		List<EPGEvent> list = this.mHiDtvMediaPlayer.getPfEvent(channel);
		if ((null == list) || (list.size() <= 0)) {
			Log.d(TAG, "(null == list) || (list.size() <= 0).");
			
			return presentEvent;
		}
		
		presentEvent = list.get(PRESENT_EVENT_INDEX);
		
		int eventId = presentEvent.getEventId();
		
		Log.d(TAG, "eventId = " + eventId);
		
		int channelId = presentEvent.getChannelId();
		
		Log.d(TAG, "channelId = " + channelId);
		
		// A 0/0 entry is treated as an empty slot rather than a real event, so null is returned.
		if ((0 == channelId) && (0 == eventId)) {
			presentEvent = null;
		}
		
		return presentEvent;
	}

	/**
	 * 获取指定频道的后续事件
	 * 
	 * @param channel 频道实体
	 * @return 后续事件的EPG信息，如果没有后续事件则返回空。
	 */
	@Override
	public EPGEvent getFollowEvent(Channel channel) {
		EPGEvent followEvent = null;
		
		if ((null == channel) || (channel.getChannelID() < 0)) {
			Log.d(TAG, "getFollowingEPGEvent:channel parameter is invalid.");
			
			return followEvent;
		}
		
		Log.d(TAG, 
				"getFollowingEPGEvent(ChannelID = " + channel.getChannelID() 
				+ ")");
		
		List<EPGEvent> list = this.mHiDtvMediaPlayer.getPfEvent(channel);
		// At least two entries are needed for index 1 to exist.
		if ((null == list) || (list.size() < 2)) {
			Log.d(TAG, "(null == list) || (list.size() <= 2).");
			
			return followEvent;
		}
		
		followEvent = list.get(FOLLOW_EVENT_INDEX);
		
		int eventId = followEvent.getEventId();
		
		Log.d(TAG, "eventId = " + eventId);
		
		int channelId = followEvent.getChannelId();
		
		Log.d(TAG, "channelId = " + channelId);
		
		if ((0 == channelId) && (0 == eventId)) {
			followEvent = null;
		}
		
		return followEvent;
	}

	@Override
	public int startEpg(Channel channel) {
		// Returns -1 for a null or negative-ID channel or a null player. Otherwise it returns the
		// player's own result for the channel ID.
		if ((null == channel) || (channel.getChannelID() < 0) || (null == this.mHiDtvMediaPlayer)) {
			return -1;
		} else {
			return this.mHiDtvMediaPlayer.startEpg(channel.getChannelID());
		}	
	}

}
