// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a scan type.
package com.hisilicon.dtv.network;

public abstract class ScanType {
	public enum EnBaseScanType { SINGLE_MULTI, ZONE, AUTO_FULL, STEP }

	public abstract EnBaseScanType getBaseType();
}
