// Stand-in for the vendor TV SDK (the device): player events raised through HitvManager.registerListener.
package com.hisilicon.android.tvapi.listener;

import com.hisilicon.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

public interface OnPlayerListener {
	void onSelectSourceComplete(int source, int window, int status);

	void onSignalStatus(int status);

	void onTimmingChanged(TimingInfo info);

	void onSrcDetectPlugin(ArrayList<Integer> sources);

	void onSrcDetectPlugout(ArrayList<Integer> sources);

	void onPCAutoAdjustStatus(int status);

	void onPlayLock(ArrayList<Integer> sources);
}
