// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the PVR file player.
package com.hisilicon.dtv.pvrfileplay;

import java.util.List;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.SubtitleComponent;
import com.hisilicon.dtv.play.EnAudioTrackMode;
import com.hisilicon.dtv.play.EnTrickMode;
import com.hisilicon.dtv.play.TeletextControl;
import com.hisilicon.dtv.record.PVREncryption;

/**
 * Only abstract declarations: start, seek, trick play, audio, subtitle, teletext and window calls
 * all run in a subclass, and this stub adds no behaviour of its own.
 */
public abstract class PVRFilePlayer {
	public abstract int start(String fileName);
	public abstract int start(String fileName, PVREncryption encryption);
	public abstract int stop();
	public abstract int pause();
	public abstract int resume();
	public abstract int trickPlay(EnTrickMode enSpeed);
	public abstract EnTrickMode getCurrentTrickMode();
	public abstract int seekTo(int appPlayPos);
	public abstract AudioComponent getCurrentAudio();
	public abstract int selectAudio(AudioComponent audioComponent);
	public abstract SubtitleComponent getCurrentSubtitle();
	public abstract List<SubtitleComponent> getSubtitleComponents();
	public abstract int selectSubtitle(SubtitleComponent comp);
	public abstract int showSubtitle(boolean show);
	public abstract boolean isSubtitleVisible();
	public abstract int pauseSubtitle();
	public abstract int resumeSubtitle();
	public abstract TeletextControl getTeletextControl();
	public abstract int getCurrentPosition();
	public abstract int setSurface(SurfaceHolder surfaceHolder);
	public abstract int setWindowRect(Rect rect);
	public abstract PVRFileInfo getPVRFileInfo();
	public abstract Rect getWindowRect();
	public abstract int open();
	public abstract int close();
	public abstract int setAudioTrackMode(EnAudioTrackMode trackMode);
	public abstract EnAudioTrackMode getAudioTrackMode();
}
