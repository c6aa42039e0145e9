// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): teletext control.
package com.hisilicon.dtv.play;

import com.hisilicon.dtv.network.service.TeletextComponent;

public abstract class TeletextControl {
	public abstract TeletextComponent getCurrentTTX();
	public abstract int setCommand(EnCMDCode cmdCode);
	public abstract boolean isTTXVisible();
	public abstract int showTTX(boolean bShow);
	public abstract int setTTXLanguage(String primaryTTXLang);
}
