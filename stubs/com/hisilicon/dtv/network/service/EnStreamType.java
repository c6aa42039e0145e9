// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): audio stream types by their PMT stream_type code (ISO/IEC 13818-1; AC-3 and E-AC-3 as ATSC codes them).
package com.hisilicon.dtv.network.service;

public enum EnStreamType {
	MPEG1_AUDIO(0x03), MPEG2_AUDIO(0x04), PES_PRIVATE_DATA(0x06), AAC_ADTS(0x0F), AAC_LATM(0x11), AC3(0x81), EAC3(0x87);

	private final int mValue;

	EnStreamType(int value) { mValue = value; }

	// null for a code with no constant here.
	public static EnStreamType valueOf(int value) {
		for (EnStreamType type : values()) {
			if (type.mValue == value) return type;
		}
		return null;
	}
}
