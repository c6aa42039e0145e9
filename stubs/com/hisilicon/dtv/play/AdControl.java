// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): audio description control.
package com.hisilicon.dtv.play;

public abstract class AdControl {
}
