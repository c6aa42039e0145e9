/*
 * Static wrappers around the tv-api SourceManager, which is fetched from the HitvManager singleton
 * on every call rather than held in a field. Most wrappers pass their arguments straight through
 * and log the result. setSourceInput is the composite path: it sets the hardware switch from the
 * raw launcher constant (setSignalSwitchStatus), deselects whatever source the tv-api reports as
 * current, then selects the mapped enum index (constantSourceIndexToEnumSourceIndex) on window 0.
 * The launcher constants and the tv-api indices differ, so callers must know which kind each
 * method expects.
 */
package com.ralmeren.interfaces;

import android.util.Log;

import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.android.tvapi.SourceManager;
import com.hisilicon.android.tvapi.vo.RectInfo;
import com.hisilicon.android.tvapi.vo.TimingInfo;
import com.ralmeren.util.FullScreenRectInfo;

import java.util.ArrayList;

public class SourceManagerInterface {
	public static final String TAG = "SourceManagerInterface";

	public static SourceManager getSourceManager() {
		return HitvManager.getInstance().getSourceManager();
	}

	/**
	 * Only ids 0 through 21 reach the tv-api; any other id returns -1 without a call.
	 */
	private static int deselectSource(int srcId,boolean bDestroy) {
		int result = -1;

		if(srcId<=21&&srcId>=0){
			result = getSourceManager().deselectSource(srcId,bDestroy);
			Log.d("SourceDbg", "deselectSource"+"==>"+"srcId = " + srcId+  "||result:" + result);
		}
		return result;
	}

	private static int enableDualDisplay(boolean enable) {
		int value = -1;
		Log.d(TAG, "enableDualDisplay" + "(boolean enable = " + enable + ")" + " begin");
		value = getSourceManager().enableDualDisplay(enable);
		Log.d(TAG, "enableDualDisplay" + "(boolean enable = " + enable + ")" + " end"
				+ " value = " + value);
		return value;
	}

	private static ArrayList<Integer> getAvailSourceList() {
		ArrayList<Integer> value = null;
		Log.d(TAG, "getAvailSourceList" + "()" + " begin");
		value = getSourceManager().getAvailSourceList();
		Log.d(TAG, "getAvailSourceList" + "()" + " end" + " value = " + value);
		return value;
	}

	/**
	 * Asks for the source of window 0; getCurrentTvInputSource makes the same call with begin and
	 * end logs.
	 */
	public static int getCurSourceId() {
		int value = 0;
		value = getSourceManager().getCurSourceId(0);
		Log.d("SourceManagerInterface", "getCurSourceId"+"==>"+"current source:"+value);
		return value;

	}

	private static int getSelectSourceId() {
		int value = 0;
		value = getSourceManager().getSelectSourceId();
		Log.d(TAG, "getSelectSourceId" + "()" + " end" + " value = " + value);
		return value;
	}

	public static int getBootSource() {
		int value = -1;
		value = getSourceManager().getBootSource();
		Log.d(TAG, "getBootSource" + "()" + " end" + " value = " + value);
		return value;
	}

	public static int getSignalStatus() {
		int value = -1;
		Log.d(TAG, "getSignalStatus" + "()" + " begin");
		value = getSourceManager().getSignalStatus();
		Log.d(TAG, "getSignalStatus" + "()" + " end" + " value = " + value);
		return value;
	}

	public static ArrayList<Integer> getSourceList() {
		ArrayList<Integer> value = null;
		Log.d(TAG, "getSourceList" + "()" + " begin");
		value = getSourceManager().getSourceList();
		Log.d(TAG, "getSourceList" + "()" + " end" + " value = " + value);
		return value;
	}

	public static TimingInfo getTimingInfo() {
		TimingInfo value = null;
		Log.d(TAG, "getTimingInfo" + "()" + " begin");
		value = getSourceManager().getTimingInfo();
		Log.d(TAG, "getTimingInfo" + "()" + " end" + " value = " + value);
		return value;
	}

	public static boolean isDVIMode() {
		boolean value = false;
		Log.d(TAG, "isDVIMode" + "()" + " begin");
		value = getSourceManager().isDVIMode();
		Log.d(TAG, "isDVIMode" + "()" + " end" + " value = " + value);
		return value;
	}

	/**
	 * Returns the tv-api result. For a FullScreenRectInfo it also reads the current aspect and
	 * sets it back with false after the resize, whatever res was. Any other rect is only logged.
	 */
	public static int setWindowRect(RectInfo Rect, int nMainWindow) {
		int res = getSourceManager().setWindowRect(Rect, nMainWindow);
        if (Rect instanceof FullScreenRectInfo) {
        	Log.d("SourceDbg", "setWindowRect"+"==>"+"Full Screen rect:"+Rect.getW()+" H:"+Rect.getH());
        	PictureInterface.getPictureManager()
        	             .setAspect(PictureInterface.getPictureManager().getAspect(), false);
        }else
        {
        	Log.d("SourceDbg", "setWindowRect"+"==>"+"Small Screen rect:"+Rect.getW()+" H:"+Rect.getH());
        }
        return res;
	}

	public static int selectSource(int srcId, int nMainWindow) {
		// setBootSource runs with the same id whatever selectSource returned, so the chosen source
		// is also stored as the boot source.
		int result = getSourceManager().selectSource(srcId, nMainWindow);
		getSourceManager().setBootSource(srcId);
		Log.d("SourceDbg", "selectSource"+"==>"+"srcId = " + srcId+ "||result:"+result);
		return result;

	}

	private static int setDisplayOnLeft(boolean left, int nMainWindow) {
		int value = -1;
		Log.d(TAG, "setDisplayOnLeft" + "(" + "boolean left = " + left + ", "
				+ "int nMainWindow = " + nMainWindow + ")" + "  begin");
		value = getSourceManager().setDisplayOnLeft(left, nMainWindow);
		Log.d(TAG, "setDisplayOnLeft" + "(" + "boolean left = " + left + ", "
				+ "int nMainWindow = " + nMainWindow + ")" + "  end" + " value = " + value);
		return value;
	}

	private static int setFocusWindow(int nMainWindow) {
		int value = -1;
		Log.d(TAG, "setFocusWindow" + "(" + "int nMainWindow = " + nMainWindow + ")"
				+ "  begin");
		value = getSourceManager().setFocusWindow(nMainWindow);
		Log.d(TAG, "setFocusWindow" + "(" + "int nMainWindow = " + nMainWindow + ")"
				+ "  end" + " value = " + value);
		return value;
	}

	/**
	 * Both arguments are launcher constants. curSource is mapped only for the log, and the
	 * deselect uses the tv-api's own current id rather than curSource. Example: desSource 11 first
	 * switches to hdmi2, then selects enum index 10 on window 0.
	 */
	public static void setSourceInput(int curSource, int desSource){
		int mCurSourceIdx = constantSourceIndexToEnumSourceIndex(curSource);
		int mDestSourceIdx = constantSourceIndexToEnumSourceIndex(desSource);
        Log.d("SourceDbg", "current source is :" + mCurSourceIdx);
        Log.d("SourceDbg", "destination source is :" + mDestSourceIdx);
		setSignalSwitchStatus(desSource);
	    deselectSource(getCurSourceId(), true);
		selectSource(mDestSourceIdx, 0);
	}

	// Maps a launcher source constant to the tv-api source index; unknown values map to 0.
	public static int constantSourceIndexToEnumSourceIndex(int consrc){
		int enumSource = 0;
		// Several constants collapse to one index (6 and 7 to 6; 11 and 15 to 10; 12, 13 and 14 to
		// 11), so the inputs sharing an index are told apart only by setSignalSwitchStatus, which
		// receives the raw constant.
		switch (consrc){
			case 2:
				enumSource = 2;
				break;
			case 3:
				enumSource = 3;
				break;
			case 8:
				enumSource = 7;
				break;
			case 6:
				enumSource = 6;
				break;
			case 7:
				enumSource = 6;
				break;
			case 10:
				enumSource = 9;
				break;
			case 11:
				enumSource = 10;
				break;
			case 12:
				enumSource = 11;
				break;
			case 13:
				enumSource = 11;
				break;
			case 15:
				enumSource = 10;
				break;
			case 14:
				enumSource = 11;
				break;
			case 16:
				enumSource = 13;
				break;
		}

		return enumSource;
	}
	/**
	 * Takes the raw launcher constant, not the enum index. It is always recorded through
	 * cus_set_cur_source; constants without a case below, such as 2, 3, 8 or 16, are only
	 * recorded.
	 */
	public static void setSignalSwitchStatus(int desSource) {
		HitvManager.getInstance().getCusEx().cus_set_cur_source(desSource);

		switch(desSource) {
			case 6:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_vga1();
				break;
			case 7:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_vga2();
				break;
			case 10:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_hdmi1();
				break;
			case 11:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_hdmi2();
				break;
			case 12:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_hdmi3();
				break;
			case 13:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_front();
				break;
			case 14:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_ops();
				break;
			case 15:
				HitvManager.getInstance().getCusEx().cus_set_switch_to_dp();
				break;
		}
	}

	public static int getCurrentTvInputSource(){
		int value = 0;
		Log.d("SourceManagerInterface", "getCurrentTvInputSource()"+ " begin");
		value = getSourceManager().getCurSourceId(0);
		Log.d("SourceManagerInterface", "getCurrentTvInputSource()"+ " end"+ " value = " + value);
		return value;
	}

}
