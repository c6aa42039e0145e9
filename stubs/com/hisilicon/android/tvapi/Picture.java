// Stand-in for the vendor TV SDK (the device): picture settings and backlight kept in memory.
package com.hisilicon.android.tvapi;

public class Picture {
	/** Whether the panel backlight is lit. */
	public boolean mBacklightEnabled = true;
	private int mBacklight = 100;
	private int mAspect = 0;
	private int mContrast = 50;
	private int mHue = 50;
	private int mSaturation = 50;

	public int enableBacklight(boolean enable) {
		mBacklightEnabled = enable;
		return 0;
	}

	public int setBacklight(int value) {
		mBacklight = value;
		return 0;
	}

	public int getBacklight() {
		return mBacklight;
	}

	public int setAspect(int aspect, boolean save) {
		mAspect = aspect;
		return 0;
	}

	public int getAspect() {
		return mAspect;
	}

	public int setContrast(int value) {
		mContrast = value;
		return 0;
	}

	public int getContrast() {
		return mContrast;
	}

	public int setHue(int value) {
		mHue = value;
		return 0;
	}

	public int getHue() {
		return mHue;
	}

	public int setSaturation(int value) {
		mSaturation = value;
		return 0;
	}

	public int getSaturation() {
		return mSaturation;
	}
}
