// Stand-in for the vendor TV SDK (the device): timing of the input signal (no member is read).
package com.hisilicon.android.tvapi.vo;

public class TimingInfo {
}
