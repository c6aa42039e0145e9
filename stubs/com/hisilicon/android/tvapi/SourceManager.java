// Stand-in for the vendor TV SDK (the device): input source selection and the video window.
package com.hisilicon.android.tvapi;

import com.hisilicon.android.tvapi.vo.RectInfo;
import com.hisilicon.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

public class SourceManager {
	/** Sources the device reports as available (with a signal); empty until a test fills it. */
	public final ArrayList<Integer> mAvailSourceList = new ArrayList<Integer>();
	/** The last window rect applied. */
	public RectInfo mWindowRect;
	/** Signal status of the current source (getSignalStatus). */
	public int mSignalStatus = 0;
	private int mCurSourceId = 0;
	private int mBootSource = 0;

	public int selectSource(int srcId, int nMainWindow) {
		mCurSourceId = srcId;
		return 0;
	}

	public int deselectSource(int srcId, boolean bDestroy) {
		return 0;
	}

	public int getCurSourceId(int nMainWindow) {
		return mCurSourceId;
	}

	public int getSelectSourceId() {
		return mCurSourceId;
	}

	public int setBootSource(int srcId) {
		mBootSource = srcId;
		return 0;
	}

	public int getBootSource() {
		return mBootSource;
	}

	public ArrayList<Integer> getAvailSourceList() {
		return new ArrayList<Integer>(mAvailSourceList);
	}

	public ArrayList<Integer> getSourceList() {
		return new ArrayList<Integer>();
	}

	public int getSignalStatus() {
		return mSignalStatus;
	}

	public TimingInfo getTimingInfo() {
		return new TimingInfo();
	}

	public boolean isDVIMode() {
		return false;
	}

	public int setWindowRect(RectInfo rect, int nMainWindow) {
		mWindowRect = rect;
		return 0;
	}

	public int enableDualDisplay(boolean enable) {
		return 0;
	}

	public int setDisplayOnLeft(boolean left, int nMainWindow) {
		return 0;
	}

	public int setFocusWindow(int nMainWindow) {
		return 0;
	}
}
