// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): an analog channel.
package com.hisilicon.dtv.channel;

public abstract class AnalogChannel extends Channel {
	public abstract int enableAFT(boolean bEnable);
	public abstract boolean isAFTEnable();
	public abstract int setColorSystem(int colorSystem);
	public abstract int getColorSystem();
	public abstract int setAudioSystem(int audioSystem);
	public abstract int getAudioSystem();
	public abstract int setMtsMode(int mtsMode);
	public abstract int getMtsMode();
}
