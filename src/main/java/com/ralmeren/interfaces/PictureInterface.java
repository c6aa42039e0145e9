/*
 * Static pass-throughs to HitvManager's Picture object for aspect, backlight, contrast, hue and
 * saturation. Every method returns the manager's int result unchanged, and only the aspect and
 * backlight setters log.
 */
package com.ralmeren.interfaces;

import android.util.Log;

import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.android.tvapi.Picture;

/**
 * Static wrappers over the Picture manager from HitvManager. Each call fetches the manager again.
 */
public class PictureInterface {
	public static final String TAG = "PictureInterface";

	/**
	 * Public, unlike AudioInterface's getter, so callers can reach Picture calls that this class
	 * does not wrap.
	 */
	public static Picture getPictureManager() {
		return HitvManager.getInstance().getPicture();
	}

	public static int getAspect() {
		return getPictureManager().getAspect();
	}

	public static int setAspect(int aspect, boolean save) {
		Log.d(TAG, "setAspect aspect = " + aspect + " save = " + save);
		return getPictureManager().setAspect(aspect, save);
	}

	public static int enableBacklight(boolean enable) {
		Log.d(TAG, "enableBacklight enable = " + enable);
		return getPictureManager().enableBacklight(enable);
	}

	public static int getBacklight() {
		return getPictureManager().getBacklight();
	}

	public static int setBacklight(int value) {
		Log.d(TAG, "setBacklight value = " + value);
		return getPictureManager().setBacklight(value);
	}

	public static int getContrast() {
		return getPictureManager().getContrast();
	}

	/**
	 * Values go on unchecked; the range is whatever the Picture manager accepts.
	 */
	public static int setContrast(int value) {
		return getPictureManager().setContrast(value);
	}

	public static int getHue() {
		return getPictureManager().getHue();
	}

	public static int setHue(int value) {
		return getPictureManager().setHue(value);
	}

	public static int getSaturation() {
		return getPictureManager().getSaturation();
	}

	public static int setSaturation(int value) {
		return getPictureManager().setSaturation(value);
	}
}
