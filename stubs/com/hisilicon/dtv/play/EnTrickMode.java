// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): trick modes (play speeds).
package com.hisilicon.dtv.play;

public enum EnTrickMode {
	INVALID_TRICK_MODE, NORMAL,
	FAST_FORWARD_2X, FAST_FORWARD_4X, FAST_FORWARD_8X, FAST_FORWARD_16X, FAST_FORWARD_32X,
	FAST_BACKWARD_2X, FAST_BACKWARD_4X, FAST_BACKWARD_8X, FAST_BACKWARD_16X, FAST_BACKWARD_32X,
	SLOW_FORWARD_2X, SLOW_FORWARD_4X, SLOW_FORWARD_8X
}
