// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a scan's status.
package com.hisilicon.dtv.network;

public abstract class ScanStatus {
}
