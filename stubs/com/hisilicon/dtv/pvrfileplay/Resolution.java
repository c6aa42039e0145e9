// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a video resolution.
package com.hisilicon.dtv.pvrfileplay;

public abstract class Resolution {
}
