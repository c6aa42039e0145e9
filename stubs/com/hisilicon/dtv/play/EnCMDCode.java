// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): teletext commands (page digits, page and subpage steps, Fastext colour links, display controls).
package com.hisilicon.dtv.play;

public enum EnCMDCode {
	NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9,
	PAGE_UP, PAGE_DOWN, SUBPAGE_UP, SUBPAGE_DOWN, RED, GREEN, YELLOW, BLUE, INDEX, HOLD, REVEAL, MIX, SIZE
}
