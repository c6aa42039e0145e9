// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a dish motor, with its enums.
package com.hisilicon.dtv.hardware;

public abstract class Motor {
	public enum EnMotorType { NONE }
	public enum EnLimitType {}
	public enum EnMotorMoveType {}

	public abstract int setAutoRolationSwitch(boolean isAutoRolation);
	public abstract int setLimit(Motor.EnLimitType limitype);
	public abstract int move(Motor.EnMotorMoveType type, boolean isMoveWest);
	public abstract int stopMove();
}
