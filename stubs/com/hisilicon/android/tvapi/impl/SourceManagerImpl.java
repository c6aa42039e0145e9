// Stand-in for the vendor TV SDK (the device): the one SourceManager of the board.
package com.hisilicon.android.tvapi.impl;

import com.hisilicon.android.tvapi.SourceManager;

public class SourceManagerImpl extends SourceManager {
	private static SourceManagerImpl sInstance;

	public static synchronized SourceManagerImpl getInstance() {
		if (sInstance == null) {
			sInstance = new SourceManagerImpl();
		}
		return sInstance;
	}
}
