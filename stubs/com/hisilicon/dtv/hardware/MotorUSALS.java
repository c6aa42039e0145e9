// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a USALS motor.
package com.hisilicon.dtv.hardware;

public abstract class MotorUSALS extends Motor {
	public abstract int getLocalLatitude();
	public abstract int getLocalLongitude();
	public abstract int setLocalLatitude(int nLatitude);
	public abstract int setLocalLongitude(int nLongitude);
	public abstract int calcAngle(int nLongitude);
	public abstract int gotoAngle(int nAngle);
}
