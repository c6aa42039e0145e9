// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a recorder.
package com.hisilicon.dtv.record;

import java.io.File;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.hardware.Tuner;

public abstract class Recorder {
	public enum EnStatus { UNSTART, RUNNING }

	public abstract int start(Channel channel, File file, int nDuration);
	public abstract int start(Channel channel, File file, int nDuration, PVREncryption encryption);
	public abstract Channel getChannel();
	public abstract File getRecordFile();
	public abstract int stop();
	public abstract Tuner getTuner();
	public abstract int getAlreadyRecordTime();
	public abstract int getDuration();
	public abstract EnStatus getRecordStatus();
}
