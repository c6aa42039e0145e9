// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a delivery network.
package com.hisilicon.dtv.network;

import java.util.List;
import com.hisilicon.dtv.hardware.Tuner;
import com.hisilicon.dtv.network.si.SIElement;

/**
 * Only abstract declarations: every scan, multiplex and tuner call runs in a subclass, and this
 * stub adds no behaviour.
 */
public abstract class Network extends SIElement {
	public abstract Multiplex createMultiplex();
	public abstract Multiplex createTmpMultiplex();
	public abstract List<Multiplex> getPresetMultiplexes();
	public abstract int getID();
	public abstract Multiplex getMultiplexById(int nID);
	public abstract List<Multiplex> getMultiplexes();
	public abstract List<Multiplex> getScanMultiplexes();
	public abstract int recoverMultiplexes();
	public abstract int removeMultiplex(Multiplex multiplexe);
	public abstract int saveMultiplexes();
	public abstract void setScanMultiplexes(List<Multiplex> tpLists);
	public abstract ScanStatus getScanStatues();
	public abstract Tuner getTuner();
	public abstract int recoveryScanResult();
	public abstract int saveScanResult();
	public abstract int startScan(ScanType type);
	public abstract int pauseScan();
	public abstract int resumeScan();
	public abstract int stopScan(boolean bSync);
	public abstract boolean isSelected();
	public abstract int setSelect(boolean bSelect);
}
