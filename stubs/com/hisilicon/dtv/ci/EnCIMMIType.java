// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): CI MMI types.
package com.hisilicon.dtv.ci;

public enum EnCIMMIType {  }
