// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a satellite antenna, with the setting enums LocalAntenna uses.
package com.hisilicon.dtv.hardware;

public abstract class Antenna {
	public enum EnSwitchType { OFF, ON }
	public enum EnToneBurstSwitchType { AUTO, OFF, BURST_A, BURST_B }
	public enum EnDiSEqCType { NONE, DISEQC_1_0, DISEQC_1_1 }
	// DiSEqC 1.0 committed switch: up to 4 inputs.
	public enum EnDiSEqC10Port { NONE, PORT_1, PORT_2, PORT_3, PORT_4 }
	// DiSEqC 1.1 uncommitted switch: up to 16 inputs.
	public enum EnDiSEqC11Port {
		NONE, PORT_1, PORT_2, PORT_3, PORT_4, PORT_5, PORT_6, PORT_7, PORT_8,
		PORT_9, PORT_10, PORT_11, PORT_12, PORT_13, PORT_14, PORT_15, PORT_16
	}
	public enum EnFilterPolarity { AUTO, HORIZONTAL, VERTICAL }
	public enum EnLNBPowerSwitch { OFF, ON }

	public abstract EnDiSEqC11Port getDiSEqC11Port();
	public abstract EnDiSEqC10Port getDiSEqC10Port();
	public abstract EnDiSEqCType getDiSEqCType();
	public abstract int setMotorPositionID(int position);
	public abstract int gotoMotorPositionID(int position);
	public abstract int getSatelliteID();
	public abstract LNBData getLNBData();
	public abstract int setLNBData(LNBData lnbData);
	public abstract EnLNBPowerSwitch getLNBPower();
	public abstract int setLNBPower(EnLNBPowerSwitch enLNBPower);
	public abstract int getMotorPositionID();
	public abstract Motor.EnMotorType getMotorType();
	public abstract int setMotorType(Motor.EnMotorType motoType);
	public abstract int save();
	public abstract int recover();
	public abstract EnToneBurstSwitchType getToneBurstSwtich();
	public abstract int setToneBurstSwtich(EnToneBurstSwitchType switchtype);
	public abstract EnSwitchType get22KSwitch();
	public abstract int set22KSwitch(EnSwitchType switchtype);
	public abstract int setDiSEqC11Port(EnDiSEqC11Port port);
	public abstract int setDiSEqC10Port(EnDiSEqC10Port port);
	public abstract int setDiSEqCType(EnDiSEqCType dType);
	public abstract EnFilterPolarity getPolarity();
	public abstract int setPolarity(EnFilterPolarity polarity);
}
