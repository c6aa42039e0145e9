// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): stop types (sent as ordinal).
package com.hisilicon.dtv.play;

public enum EnStopType {  }
