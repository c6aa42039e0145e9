// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): service types, with the TV and radio sets.
package com.hisilicon.dtv.network.service;

import java.util.ArrayList;
import java.util.List;

public enum EnServiceType {
	;

	public int getValue() { return ordinal(); }
	public static EnServiceType valueOf(int value) { return values()[value]; }
	public static List<EnServiceType> getTVServiceTypes() { return new ArrayList<>(); }
	public static List<EnServiceType> getRadioServiceTypes() { return new ArrayList<>(); }
}
