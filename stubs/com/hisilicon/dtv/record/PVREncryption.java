// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): PVR encryption settings.
package com.hisilicon.dtv.record;

public abstract class PVREncryption {
}
