// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): video layer orders.
package com.hisilicon.dtv.play;

public enum EnZOrder { INVALIDTYPE }
