// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a dish motor, with its enums.
package com.hisilicon.dtv.hardware;

public abstract class Motor {
	public enum EnMotorType { NONE, DISEQC_1_2, USALS }
	// DiSEqC 1.2 limits: none, east, west.
	public enum EnLimitType { OFF, EAST, WEST }
	public enum EnMotorMoveType { CONTINUOUS, STEP }

	public abstract int setAutoRolationSwitch(boolean isAutoRolation);
	public abstract int setLimit(Motor.EnLimitType limitype);
	public abstract int move(Motor.EnMotorMoveType type, boolean isMoveWest);
	public abstract int stopMove();
}
