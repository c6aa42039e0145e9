// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the TV/radio filter.
package com.hisilicon.dtv.channel;

public enum EnTVRadioFilter { ALL, TV, RADIO }
