// Stand-in for the vendor TV SDK (the device): entry point to the chip's managers and player events.
package com.hisilicon.android.tvapi;

import com.hisilicon.android.tvapi.impl.CusExImpl;
import com.hisilicon.android.tvapi.impl.SourceManagerImpl;
import com.hisilicon.android.tvapi.listener.OnPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;

public class HitvManager {
	private static HitvManager sInstance;
	private final HashMap<Integer, ArrayList<OnPlayerListener>> mListeners = new HashMap<Integer, ArrayList<OnPlayerListener>>();
	private final Factory mFactory = new Factory();
	private final Audio mAudio = new Audio();
	private final Picture mPicture = new Picture();
	private final SystemSetting mSystemSetting = new SystemSetting();

	public static synchronized HitvManager getInstance() {
		if (sInstance == null) {
			sInstance = new HitvManager();
		}
		return sInstance;
	}

	public synchronized void registerListener(int eventId, OnPlayerListener listener) {
		ArrayList<OnPlayerListener> list = mListeners.get(eventId);
		if (list == null) {
			list = new ArrayList<OnPlayerListener>();
			mListeners.put(eventId, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void unregisterListener(int eventId, OnPlayerListener listener) {
		ArrayList<OnPlayerListener> list = mListeners.get(eventId);
		if (list != null) {
			list.remove(listener);
		}
	}

	/** The listeners registered for eventId, so a run or test can raise that device event. */
	public synchronized ArrayList<OnPlayerListener> getListeners(int eventId) {
		ArrayList<OnPlayerListener> list = mListeners.get(eventId);
		return list == null ? new ArrayList<OnPlayerListener>() : new ArrayList<OnPlayerListener>(list);
	}

	public CusEx getCusEx() {
		return CusExImpl.getInstance();
	}

	public Factory getFactory() {
		return mFactory;
	}

	public Audio getAudio() {
		return mAudio;
	}

	public Picture getPicture() {
		return mPicture;
	}

	public SystemSetting getSystemSetting() {
		return mSystemSetting;
	}

	public SourceManager getSourceManager() {
		return SourceManagerImpl.getInstance();
	}
}
