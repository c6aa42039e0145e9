// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the scramble filter.
package com.hisilicon.dtv.channel;

public enum EnScrambleFilter { FTA, SCRAMBLE }
