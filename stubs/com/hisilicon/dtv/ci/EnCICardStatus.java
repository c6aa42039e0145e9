// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): CI card states.
package com.hisilicon.dtv.ci;

public enum EnCICardStatus { ABSENT, INSERTED, READY }
