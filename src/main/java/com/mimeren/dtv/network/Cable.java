/*
 * Models one cable delivery system over HiDtvMediaPlayer, which does the real work: transponder
 * storage, table save and restore, scanning and selection. The object itself holds a deliver ID, a
 * tuner ID, a country, a selection flag and the list of multiplexes chosen for the next scan. It
 * also builds a tuner and a scan-status helper on first use and then reuses them. A typical flow
 * lists or creates multiplexes, passes the chosen ones to setScanMultiplexes, calls startScan, and
 * ends with saveScanResult or recoveryScanResult.
 */
package com.mimeren.dtv.network;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.channel.EnTableType;
import com.mimeren.dtv.hardware.LocalTuner;
import com.hisilicon.dtv.hardware.Tuner;
import com.hisilicon.dtv.network.DVBCNetwork;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.ScanStatus;
import com.hisilicon.dtv.network.ScanType;

import java.util.ArrayList;
import java.util.List;

public class Cable extends DVBCNetwork {

    private static final String TAG = "Cable";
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
     * Page size for each list request to the player; longer lists are read over several requests.
     */
    private static final int FREQUENCYLIST_MAX_SIZE = 200;
    /**
     * Player result code for success, checked after addTP and editDeliverSystem.
     */
    private static final int CMD_RETURN_VALUE_SUCCESS = 0;

    private HiDtvMediaPlayer mLocalDtvPlayer = null;
    private LocalTuner mLocalTuner = null;
    /**
     * Defaults to 0, not -1, so constructors that take no tuner ID still yield a tuner and a scan
     * status.
     */
    private int mLocalTunerID = 0;
    private ScanStatus mLocalScanStatus = null;

    private int mLocalID = DELIVER_ID_IVALIDATE;
    private String mLocalCountry = null;
    private boolean bLocalSelect = false;

    /**
     * Multiplexes for the next startScan; its size picks a single-frequency or a multi-frequency
     * scan. It starts empty, so a SINGLE_MULTI scan before setScanMultiplexes takes the
     * single-frequency path.
     */
    private List<com.hisilicon.dtv.network.Multiplex> mLstScanTPs =
                new ArrayList<com.hisilicon.dtv.network.Multiplex>();

    /**
     * Leaves the deliver ID at -1, so createMultiplex, createTmpMultiplex and getTuner return
     * null, and getMultiplexes returns null, until setID is called.
     */
    public Cable(HiDtvMediaPlayer dtvPlayer) {
        mLocalDtvPlayer = dtvPlayer;
    }

    public Cable(HiDtvMediaPlayer dtvPlayer, int id, int tunerID,
                                  String country, boolean isSelect) {
        mLocalDtvPlayer = dtvPlayer;
        mLocalID = id;
        mLocalTunerID = tunerID;
        mLocalCountry = country;
        bLocalSelect = isSelect;
    }

    /**
     * Tuner ID stays at its default of 0.
     */
    public Cable (HiDtvMediaPlayer dtvPlayer, int id, String country, boolean isSelect) {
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
        // The new channel dot is returned only when the deliver ID is set and addTP reports 0; in
        // every other case the result is null.
        if(DELIVER_ID_IVALIDATE != mLocalID)
        {
            LocalDVBCChannelDot tempTP = new LocalDVBCChannelDot(mLocalDtvPlayer, this);
            if(CMD_RETURN_VALUE_SUCCESS == mLocalDtvPlayer.addTP(
                    EnNetworkType.CABLE, mLocalID, tempTP)) {
                tp = tempTP;
            }
        }
        return tp;
    }

    @Override
    public com.hisilicon.dtv.network.Multiplex createTmpMultiplex()
    {
        com.hisilicon.dtv.network.Multiplex tp = null;
        // Builds the same kind of object as createMultiplex but never calls addTP, so the player
        // is not told about it.
        if(DELIVER_ID_IVALIDATE != mLocalID) {
            tp = new LocalDVBCChannelDot(mLocalDtvPlayer, this);
        }
        return tp;
    }

    @Override
    public List<com.hisilicon.dtv.network.Multiplex> getPresetMultiplexes() {
        List<com.hisilicon.dtv.network.Multiplex> lstRet =
            new ArrayList<com.hisilicon.dtv.network.Multiplex>();
        Log.i(TAG, "getPresetMultiplexes deliver id =" + mLocalID);
        // The count only decides whether to read at all; the number of entries comes from the
        // pages themselves.
        int nCount = mLocalDtvPlayer.getPresetTPCount(EnNetworkType.CABLE);
        Log.i(TAG, "getPresetMultiplexes nCount =" + nCount);
        if(nCount > 0) {
            int nStartIndex = 0;
            List<com.hisilicon.dtv.network.Multiplex> lstGetTP =
                            mLocalDtvPlayer.getPresetTPList(EnNetworkType.CABLE, this,
                            nStartIndex, FREQUENCYLIST_MAX_SIZE);
            // Each request starts where the gathered list ends. For 450 entries the requests start
            // at 0, 200, 400 and 450, and the empty fourth page ends the loop; a null page ends it
            // too.
            while (lstGetTP != null && lstGetTP.size() > 0) {
                lstRet.addAll(lstGetTP);
                nStartIndex = lstRet.size();
                lstGetTP = mLocalDtvPlayer.getPresetTPList(EnNetworkType.CABLE, this,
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
        // Negative IDs return null without asking the player.
        return (nID >= 0) ? mLocalDtvPlayer.getTPByID(nID) : null;
    }

    @Override
    public List<com.hisilicon.dtv.network.Multiplex> getMultiplexes() {
        List<com.hisilicon.dtv.network.Multiplex> lstRet =
            new ArrayList<com.hisilicon.dtv.network.Multiplex>();
        // An unset deliver ID returns null, while a set ID with no transponders returns an empty
        // list, so callers must handle both results.
        if(mLocalID > DELIVER_ID_IVALIDATE)
        {
            Log.i(TAG, "getMultiplexes deliver id =" + mLocalID);
            int nCount = mLocalDtvPlayer.getTPCountByDeliverID(mLocalID);
            Log.i(TAG, "getMultiplexes nCount =" + nCount);
            if(nCount > 0)
            {
                int nStartIndex = 0;
                List<com.hisilicon.dtv.network.Multiplex> lstGetTP =
                                mLocalDtvPlayer.getTPList(EnNetworkType.CABLE, this, nStartIndex,
                                FREQUENCYLIST_MAX_SIZE);
                while (lstGetTP != null && lstGetTP.size() > 0)
                {
                    lstRet.addAll(lstGetTP);
                    nStartIndex = lstRet.size();
                    lstGetTP = mLocalDtvPlayer.getTPList(EnNetworkType.CABLE, this,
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
        // Returns the stored list itself, so a caller's changes to it reach the next startScan.
        return mLstScanTPs;
    }

    @Override
    public int recoverMultiplexes() {
        // Restores every table, whereas saveMultiplexes saves only the TP table.
        return mLocalDtvPlayer.restoreTable(EnTableType.ALL);
    }

    @Override
    public int removeMultiplex(com.hisilicon.dtv.network.Multiplex multiplexe) {
        int nRet = DELIVER_ID_IVALIDATE;
        if(null != multiplexe)
        {
            // Only LocalDVBCChannelDot is accepted; any other Multiplex type throws
            // ClassCastException here. A null argument returns -1.
            LocalDVBCChannelDot tp = (LocalDVBCChannelDot)multiplexe;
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
            // Keeps the caller's list by reference. A null argument leaves the previous list in
            // place.
            mLstScanTPs = tpLists;
        }
    }

    @Override
    public EnNetworkType getNetworkType() {
        return EnNetworkType.CABLE;
    }

    @Override
    public ScanStatus getScanStatues() {
        ScanStatus status = null;
        // A scan status exists only for a set tuner ID; it is created on the first call and reused
        // after that.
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
        // Both IDs must be set. The tuner is cached, so it keeps the deliver ID it was built with
        // even if setID changes that ID later.
        if(mLocalTunerID > TUNER_ID_IVALIDATE && DELIVER_ID_IVALIDATE != mLocalID)
        {
            if (mLocalTuner == null)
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
        // Returns -1 only when the player is null; otherwise it returns the player's restore
        // result.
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
            // Saves all tables, whereas saveMultiplexes saves only the TP table.
            nRet = mLocalDtvPlayer.saveTable(EnTableType.ALL);
        }
        return nRet;
    }

    @Override
    public int startScan(ScanType type) {
        // Stays -1 for a null type or for any base type not handled below.
        int nRet = DELIVER_ID_IVALIDATE;
        if (null == type)
        {
            Log.i(TAG, "FAIL,the param is null type");
        }
        else if (ScanType.EnBaseScanType.SINGLE_MULTI == type.getBaseType())
        {
            Log.i(TAG, "startScan SINGLE_MULTI== ");
            // With zero or one chosen multiplex the single-frequency scan runs; with two or more,
            // for example three, the multi-frequency scan runs.
            if (mLstScanTPs.size() <= 1)
            {
                nRet = mLocalDtvPlayer.dvbcSingleFreqScan(this, type);
            }
            else
            {
                nRet = mLocalDtvPlayer.dvbcMultilFreqScan(this, type);
            }
        }
        else if (ScanType.EnBaseScanType.ZONE == type.getBaseType())
        {
            Log.i(TAG, "startScan zone== ");
            nRet = mLocalDtvPlayer.dvbcZoneScan(this, type);
        }
        else if (ScanType.EnBaseScanType.AUTO_FULL == type.getBaseType())
        {
            Log.i(TAG, "startScan auto== ");
            nRet = mLocalDtvPlayer.dvbcAutoScan(this, type);
        }
        else if (ScanType.EnBaseScanType.STEP == type.getBaseType())
        {
            Log.i(TAG, "startScan step== ");
            nRet = mLocalDtvPlayer.dvbcSteppingScan(this, type);
        }

        return nRet;
    }

    @Override
    public int pauseScan() {
        // Pause, resume and stop act on the player's current search, not on state held by this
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
        // Asking for the state already held returns success without calling the player.
        if(bSelect == bLocalSelect)
        {
            nRet = CMD_RETURN_VALUE_SUCCESS;
        }
        else
        {
            nRet = mLocalDtvPlayer.editDeliverSystem(getNetworkType(), getID(), bSelect, getCountry());
            // The local flag changes only after the player accepts the edit, so on failure
            // isSelected keeps its old value.
            if(CMD_RETURN_VALUE_SUCCESS == nRet)
            {
                bLocalSelect = bSelect;
            }
        }
        return nRet;
    }
}
