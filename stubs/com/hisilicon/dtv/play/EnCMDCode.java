// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): teletext commands.
package com.hisilicon.dtv.play;

public enum EnCMDCode {  }
