// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a DiSEqC 1.2 motor.
package com.hisilicon.dtv.hardware;

public abstract class MotorDiSEqC12 extends Motor {
	public abstract int gotoZero();
	public abstract int recalculate(int position, int nLongitude, int nLatitude, int value4);
	public abstract int storePos(int positionid);
	public abstract int reset();
	public abstract int gotoPos(int positionid);
}
