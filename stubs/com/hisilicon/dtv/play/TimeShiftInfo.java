// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): time-shift info.
package com.hisilicon.dtv.play;

public abstract class TimeShiftInfo {
}
