// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): audio (AD) types in the order of the ISO 639 language descriptor's audio_type codes (ISO/IEC 13818-1).
package com.hisilicon.dtv.network.service;

public enum EnAudioType {
	UNDEFINED, CLEAN_EFFECTS, HEARING_IMPAIRED, VISUAL_IMPAIRED_COMMENTARY;

	public static EnAudioType valueOf(int value) { return values()[value]; }
}
