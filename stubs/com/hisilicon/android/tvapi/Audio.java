// Stand-in for the vendor TV SDK (the device): audio settings kept in memory.
package com.hisilicon.android.tvapi;

import java.util.HashMap;

public class Audio {
	private boolean mMute = false;
	private int mSoundMode = 0;
	private int mBalance = 50;
	private final HashMap<Integer, Integer> mEQ = new HashMap<Integer, Integer>();

	public int setMute(int type, boolean mute) {
		mMute = mute;
		return 0;
	}

	public boolean getMute(int type) {
		return mMute;
	}

	public int setSoundMode(int mode) {
		mSoundMode = mode;
		return 0;
	}

	public int getSoundMode() {
		return mSoundMode;
	}

	public int setEQ(int band, int value) {
		mEQ.put(band, value);
		return 0;
	}

	public int getEQ(int band) {
		Integer value = mEQ.get(band);
		return value == null ? 50 : value;
	}

	public int setBalance(int balance) {
		mBalance = balance;
		return 0;
	}

	public int getBalance() {
		return mBalance;
	}
}
