/*
 * Models one DTMB delivery system on a DVBTNetwork base and reports EnNetworkType.DTMB, with
 * HiDtvMediaPlayer doing the storage, table, scan and selection work. The object holds a deliver
 * ID, a tuner ID, a country, a selection flag and the multiplexes chosen for the next scan. It
 * creates a tuner and a scan-status helper on first use and reuses them after that. Callers
 * usually pick multiplexes, pass them to setScanMultiplexes, call startScan, and then save or
 * restore the scan result.
 */
package com.mimeren.dtv.network;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.channel.EnTableType;
import com.mimeren.dtv.hardware.LocalTuner;
import com.hisilicon.dtv.hardware.Tuner;
import com.hisilicon.dtv.network.DVBTNetwork;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.ScanStatus;
import com.hisilicon.dtv.network.ScanType;

import java.util.ArrayList;
import java.util.List;

public class DTMB extends DVBTNetwork {

    private static final String TAG = "DTMB";
    /**
     * Marks an unset tuner; getScanStatues returns null while the tuner ID equals it.
     */
    private static final int TUNER_ID_IVALIDATE = -1;
    /**
     * Marks an unset deliver ID, and is also the failure result of removeMultiplex, startScan and
     * the scan save and recover methods.
     */
    private static final int DELIVER_ID_IVALIDATE = -1;
    /**
     * Number of entries asked for in each list request to the player.
     */
    private static final int FREQUENCYLIST_MAX_SIZE = 200;
    /**
     * Player result code for success, checked after addTP and editDeliverSystem.
     */
    private static final int CMD_RETURN_VALUE_SUCCESS = 0;

    private HiDtvMediaPlayer mLocalDtvPlayer = null;
    private LocalTuner mLocalTuner = null;
    /**
     * Starts at 0 rather than -1, so objects built without a tuner ID still get a tuner and a scan
     * status.
     */
    private int mLocalTunerID = 0;
    private ScanStatus mLocalScanStatus = null;

    private int mLocalID = DELIVER_ID_IVALIDATE;
    private String mLocalCountry = null;
    private boolean bLocalSelect = false;

    /**
     * Chosen multiplexes for startScan; their count selects the single-frequency or
     * multi-frequency DTMB scan. The list is empty until setScanMultiplexes replaces it.
     */
    private List<com.hisilicon.dtv.network.Multiplex> mLstScanTPs =
                new ArrayList<com.hisilicon.dtv.network.Multiplex>();

    /**
     * The deliver ID stays -1 here, so the methods that need it return null until setID is called.
     */
    public DTMB(HiDtvMediaPlayer dtvPlayer) {
        mLocalDtvPlayer = dtvPlayer;
    }


    public DTMB(HiDtvMediaPlayer dtvPlayer, int id, int tunerID,
                                String country, boolean isSelect) {
        mLocalDtvPlayer = dtvPlayer;
        mLocalID = id;
        mLocalTunerID = tunerID;
        mLocalCountry = country;
        bLocalSelect = isSelect;
    }

    /**
     * The tuner ID keeps its default of 0.
     */
    public DTMB (HiDtvMediaPlayer dtvPlayer, int id, String country, boolean isSelect) {
        mLocalDtvPlayer = dtvPlayer;
        mLocalID = id;
        mLocalCountry = country;
        bLocalSelect = isSelect;
    }

    @Override
    public String getCountry() {
        return mLocalCountry;
    }

    @Override
    public com.hisilicon.dtv.network.Multiplex createMultiplex()
    {
        com.hisilicon.dtv.network.Multiplex tp = null;
        // Registers the new channel dot under this deliver ID through addTP. The dot is returned
        // only if addTP reports 0; otherwise, or when the ID is unset, the result is null.
        if(DELIVER_ID_IVALIDATE != mLocalID)
        {
            LocalDTMBChannelDot tempTP = new LocalDTMBChannelDot(mLocalDtvPlayer, this);
            if(CMD_RETURN_VALUE_SUCCESS == mLocalDtvPlayer.addTP(
                               EnNetworkType.DTMB, mLocalID, tempTP))
            {
                tp = tempTP;
            }
        }
        return tp;
    }

    @Override
    public com.hisilicon.dtv.network.Multiplex createTmpMultiplex()
    {
        com.hisilicon.dtv.network.Multiplex tp = null;

        // The player is never told about this object, because addTP is not called.
        if(DELIVER_ID_IVALIDATE != mLocalID)
        {
            tp = new LocalDTMBChannelDot(mLocalDtvPlayer, this);
        }
        return tp;
    }

    @Override
    public List<com.hisilicon.dtv.network.Multiplex> getPresetMultiplexes() {
        List<com.hisilicon.dtv.network.Multiplex> lstRet =
            new ArrayList<com.hisilicon.dtv.network.Multiplex>();
        Log.i(TAG, "getPresetMultiplexes deliver id =" + mLocalID);
        // A count of zero or less skips reading; when the count is positive, the pages alone
        // decide how many entries are gathered.
        int nCount = mLocalDtvPlayer.getPresetTPCount(EnNetworkType.DTMB);
        Log.i(TAG, "getPresetMultiplexes nCount =" + nCount);
        if(nCount > 0) {
            int nStartIndex = 0;
            List<com.hisilicon.dtv.network.Multiplex> lstGetTP =
                            mLocalDtvPlayer.getPresetTPList(EnNetworkType.DTMB, this,
                            nStartIndex, FREQUENCYLIST_MAX_SIZE);
            // The next page starts at the size gathered so far. For 200 entries the requests start
            // at 0 and 200, and the second, empty page stops the loop; a null page stops it as
            // well.
            while (lstGetTP != null && lstGetTP.size() > 0) {
                lstRet.addAll(lstGetTP);
                nStartIndex = lstRet.size();
                lstGetTP = mLocalDtvPlayer.getPresetTPList(EnNetworkType.DTMB, this,
                                nStartIndex, FREQUENCYLIST_MAX_SIZE);
            }
        }
        return lstRet;
    }

    public void setID(int id) {
        mLocalID = id;
    }

    @Override
    public int getID() {
        return  mLocalID;
    }

    @Override
    public com.hisilicon.dtv.network.Multiplex getMultiplexById(int nID) {
        // A negative ID gives null without a call to the player.
        return (nID >= 0) ? mLocalDtvPlayer.getTPByID(nID) : null;
    }

    @Override
    public List<com.hisilicon.dtv.network.Multiplex> getMultiplexes() {
        List<com.hisilicon.dtv.network.Multiplex> lstRet =
            new ArrayList<com.hisilicon.dtv.network.Multiplex>();
        // An unset deliver ID returns null, while a set ID with no transponders returns an empty
        // list.
        if(mLocalID > DELIVER_ID_IVALIDATE)
        {
            Log.i(TAG, "getMultiplexes deliver id =" + mLocalID);
            int nCount = mLocalDtvPlayer.getTPCountByDeliverID(mLocalID);
            Log.i(TAG, "getMultiplexes nCount =" + nCount);
            if(nCount > 0)
            {
                int nStartIndex = 0;
                List<com.hisilicon.dtv.network.Multiplex> lstGetTP =
                                mLocalDtvPlayer.getTPList(EnNetworkType.DTMB, this, nStartIndex,
                                FREQUENCYLIST_MAX_SIZE);
                while (lstGetTP != null && lstGetTP.size() > 0)
                {
                    lstRet.addAll(lstGetTP);
                    nStartIndex = lstRet.size();
                    lstGetTP = mLocalDtvPlayer.getTPList(EnNetworkType.DTMB, this,
                                    nStartIndex, FREQUENCYLIST_MAX_SIZE);
                }
            }
        }
        else
        {
            lstRet = null;
        }
        return lstRet;
    }

    @Override
    public List<com.hisilicon.dtv.network.Multiplex> getScanMultiplexes() {
        // Hands out the stored list itself, so a caller's edits to it affect the next startScan.
        return mLstScanTPs;
    }

    @Override
    public int recoverMultiplexes() {
        // Restores all tables, not only the TP table that saveMultiplexes writes.
        return mLocalDtvPlayer.restoreTable(EnTableType.ALL);
    }

    @Override
    public int removeMultiplex(com.hisilicon.dtv.network.Multiplex multiplexe) {
        int nRet = DELIVER_ID_IVALIDATE;
        if(null != multiplexe)
        {
            // Any Multiplex other than LocalDTMBChannelDot throws ClassCastException here. A null
            // argument returns -1.
            LocalDTMBChannelDot tp = (LocalDTMBChannelDot)multiplexe;
            nRet = mLocalDtvPlayer.removeTPByID(tp.getID());
        }
        return nRet;
    }

    @Override
    public int saveMultiplexes() {
        return mLocalDtvPlayer.saveTable(EnTableType.TP);
    }

    @Override
    public void setScanMultiplexes(List<com.hisilicon.dtv.network.Multiplex> tpLists) {
        if (tpLists == null)
        {
            Log.e(TAG, "setScanMultiplexes tpLists is null");
        }
        else
        {
            // Stores the caller's list itself; a null argument keeps the old list.
            mLstScanTPs = tpLists;
        }
    }

    @Override
    public EnNetworkType getNetworkType() {
        return EnNetworkType.DTMB;
    }

    @Override
    public ScanStatus getScanStatues() {
        ScanStatus status = null;
        // No scan status is given for an unset tuner ID; otherwise one instance is built once and
        // reused.
        if(TUNER_ID_IVALIDATE == mLocalTunerID)
        {
            status = null;
        }
        else
        {
            if(null == mLocalScanStatus)
            {
                mLocalScanStatus = new LocalScanStatus(mLocalDtvPlayer, mLocalTunerID);
            }
            status = mLocalScanStatus;
        }
        return status;
    }

    @Override
    public Tuner getTuner() {
        Tuner retTuner = null;
        // Needs both IDs set. Because the tuner is cached, a later setID does not reach a tuner
        // that already exists.
        if(mLocalTunerID > TUNER_ID_IVALIDATE && DELIVER_ID_IVALIDATE != mLocalID)
        {
          if (null == mLocalTuner)
          {
              mLocalTuner = new LocalTuner(mLocalDtvPlayer, mLocalTunerID, mLocalID);
          }
          retTuner = mLocalTuner;
        }
        return retTuner;
    }

    public int getTunerID(){
        return mLocalTunerID;
    }

    @Override
    public int recoveryScanResult() {
        // Returns -1 only when the player is null.
        int nRet = DELIVER_ID_IVALIDATE;
        if(null != mLocalDtvPlayer)
        {
            Log.d(TAG, "==recoveryScanResult==");
            nRet = mLocalDtvPlayer.restoreTable(EnTableType.ALL);
        }
        return nRet;
    }

    @Override
    public int saveScanResult() {
        int nRet = DELIVER_ID_IVALIDATE;
        if(null != mLocalDtvPlayer)
        {
            Log.d(TAG, "==saveScanResult==");
            // Saves every table, unlike saveMultiplexes, which saves only the TP table.
            nRet = mLocalDtvPlayer.saveTable(EnTableType.ALL);
        }
        return nRet;
    }

    @Override
    public int startScan(ScanType type) {
        // Stays -1 for a null type and for base types with no branch below, including STEP, which
        // this network does not handle.
        int nRet = DELIVER_ID_IVALIDATE;
        if (null == type)
        {
            Log.i(TAG, "FAIL,the param is null, type=");
        }
        else if (ScanType.EnBaseScanType.SINGLE_MULTI == type.getBaseType())
        {
            Log.i(TAG, "startScan SINGLE_MULTI== ");
            // Zero or one chosen multiplex runs the single-frequency scan; two or more run the
            // multi-frequency scan.
            if (mLstScanTPs.size() <= 1)
            {
                nRet = mLocalDtvPlayer.dtmbSingleFreqScan(this, type);
            }
            else
            {
                nRet = mLocalDtvPlayer.dtmbMultiFreqScan(this, type);
            }
        }
        else if (ScanType.EnBaseScanType.ZONE == type.getBaseType())
        {
            Log.i(TAG, "startScan zone== ");
            nRet = mLocalDtvPlayer.dtmbZoneScan(this, type);
        }
        else if (ScanType.EnBaseScanType.AUTO_FULL == type.getBaseType())
        {
            Log.i(TAG, "startScan auto== ");
            nRet = mLocalDtvPlayer.dtmbAutoScan(this, type);
        }
        return nRet;
    }

    @Override
    public int pauseScan() {
        // Pause, resume and stop go to the player's current search, not to state held by this
        // object.
        return mLocalDtvPlayer.pauseSearch();
    }

    @Override
    public int resumeScan() {
        return mLocalDtvPlayer.resumeSearch();
    }

    @Override
    public int stopScan(boolean bSync) {
        Log.d(TAG, "stopScan== bSync=" + bSync);
        return mLocalDtvPlayer.stopSearch(bSync);
    }

    @Override
    public boolean isSelected() {
        return bLocalSelect;
    }

    @Override
    public int setSelect(boolean bSelect) {
        int nRet = 0;
        // A request for the state already held returns success without calling the player.
        if(bSelect == bLocalSelect)
        {
            nRet = CMD_RETURN_VALUE_SUCCESS;
        }
        else
        {
            nRet = mLocalDtvPlayer.editDeliverSystem(getNetworkType(), getID(), bSelect, getCountry());
            // The flag is updated only after the player reports success, so a failed edit leaves
            // isSelected unchanged.
            if(CMD_RETURN_VALUE_SUCCESS == nRet)
            {
                bLocalSelect = bSelect;
            }
        }
        return nRet;
    }
}
