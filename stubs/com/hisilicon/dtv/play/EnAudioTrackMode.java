// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): audio track modes (the channel record holds the code, its ordinal).
package com.hisilicon.dtv.play;

public enum EnAudioTrackMode {
	AUDIO_TRACK_BUTT, STEREO, LEFT, RIGHT, MONO;

	public int getValue() { return ordinal(); }
	public static EnAudioTrackMode valueOf(int value) { return values()[value]; }
}
