// Stand-in for the vendor TV SDK (the device): the board maker's extensions (pins, sensors, switches, RTC).
package com.hisilicon.android.tvapi;

import com.hisilicon.android.tvapi.vo.CusRtcTime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CusEx {
	/** Input pin levels by "group/pin" (polled from another thread); unset pins read 1 = key released, 0 = pressed. */
	public final Map<String, Integer> mGpioIn = new ConcurrentHashMap<String, Integer>();
	/** Output pin levels by "group/pin"; unset pins read 0. */
	public final Map<String, Integer> mGpioOut = new ConcurrentHashMap<String, Integer>();
	/** Light-sensor reading (cus_get_les_value). */
	public int mLesValue = 0;
	/** Board temperature reading (cus_get_les_value_1); 126 is 25 degrees. */
	public int mLesValue1 = 126;
	/** Signal detect pins: 1 = a signal is there. */
	public int mHdmi2Det = 0;
	public int mHdmi3Det = 0;
	public int mFrontHdmiDet = 0;
	public int mOpsHdmiDet = 0;
	public int mDpDet = 0;
	public int mOpsPwrStatus = 0;
	public int mOpsConnectedStatus = 0;
	/** Set when the OPS power-on pulse was given. */
	public boolean mOpsPsOn = false;
	/** Where touch goes: android, ops, front or extends. */
	public String mTpTarget = "android";
	/** Last hardware signal switch: vga1, vga2, hdmi1, hdmi2, hdmi3, front, ops or dp. */
	public String mSwitchTo = null;
	public int mCurSource = 0;
	public int mMenuTime = 0;
	public int mSleepTime = 0;
	private final CusRtcTime mRtc = new CusRtcTime();

	/** Factory aging mode: 1 = the board runs the aging test. */
	public int mAgingMode = 0;

	public int cus_get_aging_mode() {
		return mAgingMode;
	}

	public int cus_get_gpio_in(int group, int pin, int dir) {
		return mGpioIn.getOrDefault(group + "/" + pin, 1);
	}

	public int cus_get_gpio_out(int group, int pin) {
		return mGpioOut.getOrDefault(group + "/" + pin, 0);
	}

	public int cus_get_les_value() {
		return mLesValue;
	}

	public int cus_get_les_value_1() {
		return mLesValue1;
	}

	public int cus_get_hdmi2_det_value() {
		return mHdmi2Det;
	}

	public int cus_get_hdmi3_det_value() {
		return mHdmi3Det;
	}

	public int cus_get_front_hdmi_det_value() {
		return mFrontHdmiDet;
	}

	public int cus_get_ops_hdmi_det_value() {
		return mOpsHdmiDet;
	}

	public int cus_get_dp_det_value() {
		return mDpDet;
	}

	public int cus_get_ops_pwr_status() {
		return mOpsPwrStatus;
	}

	public int cus_get_ops_connected_status() {
		return mOpsConnectedStatus;
	}

	public int cus_set_ops_ps_on() {
		mOpsPsOn = true;
		return 0;
	}

	public int cus_set_tp_to_android() {
		mTpTarget = "android";
		return 0;
	}

	public int cus_set_tp_to_ops() {
		mTpTarget = "ops";
		return 0;
	}

	public int cus_set_tp_to_front() {
		mTpTarget = "front";
		return 0;
	}

	public int cus_set_tp_to_extends() {
		mTpTarget = "extends";
		return 0;
	}

	public int cus_set_cur_source(int source) {
		mCurSource = source;
		return 0;
	}

	public int cus_set_switch_to_vga1() {
		mSwitchTo = "vga1";
		return 0;
	}

	public int cus_set_switch_to_vga2() {
		mSwitchTo = "vga2";
		return 0;
	}

	public int cus_set_switch_to_hdmi1() {
		mSwitchTo = "hdmi1";
		return 0;
	}

	public int cus_set_switch_to_hdmi2() {
		mSwitchTo = "hdmi2";
		return 0;
	}

	public int cus_set_switch_to_hdmi3() {
		mSwitchTo = "hdmi3";
		return 0;
	}

	public int cus_set_switch_to_front() {
		mSwitchTo = "front";
		return 0;
	}

	public int cus_set_switch_to_ops() {
		mSwitchTo = "ops";
		return 0;
	}

	public int cus_set_switch_to_dp() {
		mSwitchTo = "dp";
		return 0;
	}

	public int cus_set_menu_time(int time) {
		mMenuTime = time;
		return 0;
	}

	public int cus_set_sleep_time(int time) {
		mSleepTime = time;
		return 0;
	}

	public int cus_get_sleep_time() {
		return mSleepTime;
	}

	public synchronized int cus_set_hym8563_rtc_time(CusRtcTime time) {
		copy(time, mRtc);
		return 0;
	}

	public synchronized int cus_get_hym8563_rtc_time(CusRtcTime time) {
		copy(mRtc, time);
		return 0;
	}

	private static void copy(CusRtcTime from, CusRtcTime to) {
		to.setRtcYear(from.getRtcYear());
		to.setRtcMonth(from.getRtcMonth());
		to.setRtcDate(from.getRtcDate());
		to.setRtcHour(from.getRtcHour());
		to.setRtcMinute(from.getRtcMinute());
		to.setRtcSec(from.getRtcSec());
		to.setRtcWeek(from.getRtcWeek());
	}
}
