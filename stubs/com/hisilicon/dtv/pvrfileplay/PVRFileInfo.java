// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a PVR file's info.
package com.hisilicon.dtv.pvrfileplay;

import java.util.List;
import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.SubtitleComponent;

public abstract class PVRFileInfo {
	public abstract String getFullPath();
	public abstract long getSize();
	public abstract int getDuration();
	public abstract Resolution getVideoResolution();
	public abstract List<AudioComponent> getAudioComponents();
	public abstract List<SubtitleComponent> getSubtitleComponents();
	public abstract boolean isRadio();
}
