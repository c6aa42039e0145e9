// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a live player.
package com.hisilicon.dtv.play;

import com.hisilicon.dtv.record.PVREncryption;

public abstract class Player {
	public abstract AdControl getAdControl();
	public abstract int setTimeShiftEncryption(PVREncryption pvrEncryption);
	public abstract int ewsActionControl(boolean bEnable);
}
