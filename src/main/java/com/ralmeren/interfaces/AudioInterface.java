/*
 * Static pass-throughs to HitvManager's Audio object for sound mode, EQ bands and balance. Setters
 * log their arguments, and every method returns the manager's int result unchanged.
 */
package com.ralmeren.interfaces;

import android.util.Log;

import com.hisilicon.android.tvapi.Audio;
import com.hisilicon.android.tvapi.HitvManager;

/**
 * Static wrappers over the Audio manager from HitvManager. Each call fetches the manager again.
 */
public class AudioInterface {
	public static final String TAG = "AudioInterface";

	private static Audio getAudioManager() {
		return HitvManager.getInstance().getAudio();
	}

	public static int getSoundMode() {
		return getAudioManager().getSoundMode();
	}

	public static int setSoundMode(int mode) {
		Log.d(TAG, "setSoundMode mode = " + mode);
		return getAudioManager().setSoundMode(mode);
	}

	/** band 0 is bass and 4 treble. */
	public static int getEQ(int band) {
		return getAudioManager().getEQ(band);
	}

	/**
	 * Band and value go on unchecked, so the valid ranges are whatever the Audio manager accepts.
	 */
	public static int setEQ(int band, int value) {
		Log.d(TAG, "setEQ band = " + band + " value = " + value);
		return getAudioManager().setEQ(band, value);
	}

	public static int getBalance() {
		return getAudioManager().getBalance();
	}

	public static int setBalance(int value) {
		Log.d(TAG, "setBalance value = " + value);
		return getAudioManager().setBalance(value);
	}
}
