// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the scramble filter; ALL at 0, the packed filter's "no CA filter".
package com.hisilicon.dtv.channel;

public enum EnScrambleFilter { ALL, FTA, SCRAMBLE }
