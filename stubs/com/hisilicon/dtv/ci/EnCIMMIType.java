// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): CI MMI objects (EN 50221).
package com.hisilicon.dtv.ci;

public enum EnCIMMIType { MENU, LIST, ENQUIRY }
