/*
 * Hands out the SourceManager held by the HitvManager singleton.
 */
package com.ralmeren.logic;

import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.android.tvapi.SourceManager;

public class SourceSwitchLogic {
	public static final String SOURCE_DBG = "SourceDbg";
	public static SourceManager getSourceManager() {
		return HitvManager.getInstance().getSourceManager();
	}
}
