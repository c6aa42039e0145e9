// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): trick modes.
package com.hisilicon.dtv.play;

public enum EnTrickMode { INVALID_TRICK_MODE }
