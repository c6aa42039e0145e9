// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): play states.
package com.hisilicon.dtv.play;

public enum EnPlayStatus { STOPPED, PLAYING, PAUSED, TIME_SHIFTING }
