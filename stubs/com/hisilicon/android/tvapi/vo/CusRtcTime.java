// Stand-in for the vendor TV SDK (the device): a time of the board's RTC chip (year counted from 1970, month 1-based).
package com.hisilicon.android.tvapi.vo;

public class CusRtcTime {
	private int mYear;
	private int mMonth;
	private int mDate;
	private int mHour;
	private int mMinute;
	private int mSec;
	private int mWeek;

	public int getRtcYear() { return mYear; }
	public void setRtcYear(int v) { mYear = v; }
	public int getRtcMonth() { return mMonth; }
	public void setRtcMonth(int v) { mMonth = v; }
	public int getRtcDate() { return mDate; }
	public void setRtcDate(int v) { mDate = v; }
	public int getRtcHour() { return mHour; }
	public void setRtcHour(int v) { mHour = v; }
	public int getRtcMinute() { return mMinute; }
	public void setRtcMinute(int v) { mMinute = v; }
	public int getRtcSec() { return mSec; }
	public void setRtcSec(int v) { mSec = v; }
	public int getRtcWeek() { return mWeek; }
	public void setRtcWeek(int v) { mWeek = v; }
}
