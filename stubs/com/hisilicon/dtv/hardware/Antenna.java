// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a satellite antenna, with the setting enums LocalAntenna uses.
package com.hisilicon.dtv.hardware;

public abstract class Antenna {
	public enum EnSwitchType { OFF }
	public enum EnToneBurstSwitchType { AUTO }
	public enum EnDiSEqCType { NONE }
	public enum EnDiSEqC10Port { NONE }
	public enum EnDiSEqC11Port { NONE }
	public enum EnFilterPolarity { AUTO }
	public enum EnLNBPowerSwitch { OFF }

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
	public abstract int setPolarity(EnFilterPolarity EnFilterPolarity);
}
