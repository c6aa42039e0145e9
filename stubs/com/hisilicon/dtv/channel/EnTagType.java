// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): channel edit tags (bit = ordinal).
package com.hisilicon.dtv.channel;

public enum EnTagType { HIDE, LOCK, DEL }
