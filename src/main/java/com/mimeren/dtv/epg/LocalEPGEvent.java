/*
 * Holds one EPG event's fields in memory, filled through its setters and read through the EPGEvent
 * getters. Short and extended descriptions are not stored; they are fetched from the
 * HiDtvMediaPlayer on each call using the channel and event IDs. Those IDs must therefore be set
 * before the descriptions are read. The booked flag is kept only in this object.
 */
package com.mimeren.dtv.epg;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.epg.EPGEvent;
import com.hisilicon.dtv.epg.IExtendedDescription;

import java.util.Date;

public class LocalEPGEvent extends EPGEvent {

	/**
	 * IDs of -1 mark an event whose IDs were never set; the description lookups would then pass -1
	 * to the player.
	 */
	private int mChannelId = -1;	
	private int mEventId = -1;
	/**
	 * Defaults to false, so an event whose CA flag is never set reports itself as scrambled.
	 */
	private boolean mFreeCA = false;	
	private int mParentLockLevel = -1;
	private String mCountryCode = "";
	/**
	 * Both times default to the moment the object is created, so an unset event has zero length.
	 * getDuration stays -1 until setDuration is called, and nothing ties it to these dates.
	 */
	private Date mStartTime = new Date();
	private Date mEndTime = new Date();	
	private int mDuration = -1;
	private String mEventName = "";
	private int mContentLevel1;
	private int mContentLevel2;
	private int mContentLevel3;
	private int mContentLevel4;
	private boolean isBook = false;
	
	private HiDtvMediaPlayer mHiDtvMediaPlayer = null;
	
	/**
	 * The player is kept only for the description lookups; the other fields do not use it.
	 */
	public LocalEPGEvent(HiDtvMediaPlayer hiDtvMediaPlayer)
	{
		this.mHiDtvMediaPlayer = hiDtvMediaPlayer;
	}
	
	/**
	 * 获取事件的ChannelID
	 * 
	 * @return 事件所属频道ID
	 */
	@Override
	public int getChannelId() {		
		return this.mChannelId;
	}
	
	/**
	 * 设置事件的ChannelID
	 * @param channelId 事件所属频道ID
	 */
	public void setChannelId(int channelId) {
		this.mChannelId = channelId;
	}

	/**
	 * 获取事件的EventID
	 * 
	 * @return 事件ID
	 */
	@Override
	public int getEventId() {
		return this.mEventId;
	}

	/**
	 * 设置事件的EventID
	 * @param eventId 事件ID
	 */
	public void setEventId(int eventId) {
		this.mEventId = eventId;
	}
	
	/**
	 * 判断节目能否解析
	 * 
	 * @return true:不可解析， false：可解析
	 */
	@Override
	public boolean isScramble() {
		// Inverts the stored flag, so setFreeCA(true) makes this return false.
		return (!(this.mFreeCA));
	}
	
	/**
	 * 设置节目是否能够解析
	 * @param freeCA true:可解析， false：不可解析
	 */
	public void setFreeCA(boolean freeCA) {
		this.mFreeCA = freeCA;
	}

	/**
	 * 获取事件的ParentLockLevel
	 * 
	 * @return 事件所属频道的父母锁级别
	 */
	@Override
	public int getParentLockLevel() {
		return this.mParentLockLevel;
	}

	/**
	 * 设置事件的ParentLockLevel
	 * @param parentLockLevel 事件所属频道的父母锁级别
	 */
	public void setParentLockLevel(int parentLockLevel) {
		this.mParentLockLevel = parentLockLevel;
	}


	/**
	 * 获取事件的国家地区码
	 * 
	 * @return 事件所属频道的国家地区码
	 */
	@Override
	public String getParentCountryCode() {
		
		return this.mCountryCode;
	}

	/**
	 * 设置事件的国家地区码
	 * @param countryCode 国家地区码
	 */	
	public void setParentCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}

	@Override
	public Date getStartTime() {
		return this.mStartTime;
	}

	/**
	 * Keeps the given Date reference itself, so later changes to that Date also change this
	 * event's start.
	 */
	public void setStartTime(Date startTime) {
		this.mStartTime = startTime;
	}

	@Override
	public Date getEndTime() {
		return this.mEndTime;
	}

	/**
	 * 设置EPG事件的结束时间
	 * 
	 * @param endTime 事件的结束时间
	 */
	public void setEndTime(Date endTime) {
		this.mEndTime = endTime;
	}

	/**
	 * 获取事件的播放时间
	 * 
	 * @return 事件的播放时间
	 */
	@Override
	public int getDuration() {
		return this.mDuration;
	}

	/**
	 * 设置事件的播放时间
	 * @param duration 事件的播放时间
	 */	
	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	@Override
	public String getEventName() {
		return this.mEventName;
	}

	/**
	 * 设置事件名
	 * @param eventName 事件名
	 */
	public void setName(String eventName) {
		// The setter is named setName while the getter is getEventName; both use mEventName.
		this.mEventName = eventName;
	}

	@Override
	public int getContentLevel1() {
		return this.mContentLevel1;
	}

	/**
	 * 设置内容等级level1
	 * @param contentLevel1 内容等级level1
	 */
	public void setContentLevel1(int contentLevel1) {
		this.mContentLevel1 = contentLevel1;
	}

	@Override
	public int getContentLevel2() {
		return this.mContentLevel2;
	}

	/**
	 * 设置内容等级level2
	 * @param contentLevel2 内容等级level2
	 */	
	public void setContentLevel2(int contentLevel2) {
		this.mContentLevel2 = contentLevel2;
	}

	/**
	 * 设置内容等级level3
	 * @param contentLevel3 内容等级level3
	 */	
	public void setContentLevel3(int contentLevel3) {
		this.mContentLevel3 = contentLevel3;
	}	
	
	@Override
	public int getContentLevel3() {
		return this.mContentLevel3;
	}

	/**
	 * 设置内容等级level4
	 * @param contentLevel4 内容等级level4
	 */		
	public void setContentLevel4(int contentLevel4) {
		this.mContentLevel4 = contentLevel4;
	}		

	@Override
	public int getContentLevel4() {
		return this.mContentLevel4;
	}


	@Override
	public String getShortDescription() {
		// Queried from the player on every call and never cached here.
		return this.mHiDtvMediaPlayer.getShortDescription(this.mChannelId, this.mEventId);
	}
	
	/**
	 * 获取EPG详细信息
	 * 
	 * @return IExtendedDescription 详细事件信息接口
	 */
	@Override
	public IExtendedDescription getExtendedDescription() {
		return this.mHiDtvMediaPlayer.getDetailDescription(this.mChannelId, this.mEventId);
	}

	@Override
	public boolean isBooked() {
		return isBook;
	}

	@Override
	public void setBookedStatus(boolean isBook) {
		// Only updates this object's flag; nothing here informs the player.
		this.isBook = isBook;
	}

	
}
