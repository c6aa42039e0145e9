// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): moves of the video layer among the display layers.
package com.hisilicon.dtv.play;

public enum EnZOrder { INVALIDTYPE, TOP, UP, DOWN, BOTTOM }
