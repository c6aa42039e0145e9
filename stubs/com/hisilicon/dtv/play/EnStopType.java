// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): what the video shows once live play stops (sent as ordinal).
package com.hisilicon.dtv.play;

public enum EnStopType { BLACK_SCREEN, FREEZE_FRAME }
