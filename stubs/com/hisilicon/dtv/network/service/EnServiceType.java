// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): service types by their DVB service_type code (EN 300 468), with the TV and radio sets.
package com.hisilicon.dtv.network.service;

import java.util.Arrays;
import java.util.List;

public enum EnServiceType {
	DIGITAL_TV(0x01), DIGITAL_RADIO(0x02), TELETEXT(0x03), ADVANCED_CODEC_RADIO(0x0A), DATA_BROADCAST(0x0C),
	MPEG2_HD_TV(0x11), ADVANCED_CODEC_SD_TV(0x16), ADVANCED_CODEC_HD_TV(0x19);

	private final int mValue;

	EnServiceType(int value) { mValue = value; }

	public int getValue() { return mValue; }

	// null for a code with no constant here (e.g. NVOD or mosaic services).
	public static EnServiceType valueOf(int value) {
		for (EnServiceType type : values()) {
			if (type.mValue == value) return type;
		}
		return null;
	}

	public static List<EnServiceType> getTVServiceTypes() {
		return Arrays.asList(DIGITAL_TV, MPEG2_HD_TV, ADVANCED_CODEC_SD_TV, ADVANCED_CODEC_HD_TV);
	}

	public static List<EnServiceType> getRadioServiceTypes() { return Arrays.asList(DIGITAL_RADIO, ADVANCED_CODEC_RADIO); }
}
