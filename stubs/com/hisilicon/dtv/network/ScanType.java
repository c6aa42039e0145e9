// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a scan type (value class).
package com.hisilicon.dtv.network;

public class ScanType {
	public enum EnBaseScanType { SINGLE_MULTI, ZONE, AUTO_FULL, STEP }

	private final EnBaseScanType mBaseType;

	public ScanType(EnBaseScanType baseType) { mBaseType = baseType; }

	public EnBaseScanType getBaseType() { return mBaseType; }
}
