// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a tuner.
package com.hisilicon.dtv.hardware;

import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;

public abstract class Tuner {
	public abstract int getBER();
	public abstract int getSignalQuality();
	public abstract int getSNR();
	public abstract int getSignalStrength();
	public abstract EnModulation getModulation();
	public abstract EnNetworkType getSignalType();
	public abstract EnTunerStatus getTunerStatus();
	public abstract Multiplex getTuningMultiplexe();
	public abstract int getTunerID();
	public abstract int connect(Multiplex tuneParameter);
	public abstract int connect(Multiplex tuneParameter, int connectTimeOut, boolean bMotorUsed);
	public abstract int disconnect();
}
