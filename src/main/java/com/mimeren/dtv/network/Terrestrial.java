/*
 * Represents one DVB-T terrestrial delivery system, keyed by a deliver ID, tuner ID, country and
 * selection flag, and passes transponder, scan and table work to HiDtvMediaPlayer. Transponders
 * are LocalDVBTChannelDot objects bound to this network, and stored and preset lists are read from
 * the player in pages of up to 200. Scans take their frequencies from the list given to
 * setScanMultiplexes, and the size of that list picks single- or multi-frequency scanning. Tuner
 * and scan status objects are created on first request and reused. Selection changes go through
 * editDeliverSystem and are cached only on a 0 result.
 */
package com.mimeren.dtv.network;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.channel.EnTableType;
import com.mimeren.dtv.hardware.LocalTuner;
import com.hisilicon.dtv.hardware.Tuner;
import com.hisilicon.dtv.network.DVBTNetwork;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.ScanStatus;
import com.hisilicon.dtv.network.ScanType;

import java.util.ArrayList;
import java.util.List;

/**
 * 地面网络定义
 */
public class Terrestrial extends DVBTNetwork {
    private static final String TAG = "Terrestrial";
    private static final int DELIVER_ID_IVALIDATE = -1;
    private static final int TUNER_ID_IVALIDATE = -1;    
    private static final int CMD_RETURN_VALUE_SUCCESS = 0;    
    private static final int FREQUENCYLIST_MAX_SIZE = 200;
    
    private HiDtvMediaPlayer mLocalDtvPlayer = null;
    private LocalTuner mLocalTuner = null;
    /**
     * Defaults to 0 when the constructor has no tuner ID, so such instances still get a tuner and
     * scan status for tuner 0; only -1 disables them.
     */
    private int mLocalTunerID = 0;
    private ScanStatus mLocalScanStatus = null;
    /**
     * -1 until set. While it holds, createMultiplex, createTmpMultiplex and getTuner return null,
     * and getMultiplexes returns null.
     */
    private int mLocalID = DELIVER_ID_IVALIDATE;
    /**
     * Stays null with the one-argument constructor and is passed unchanged to editDeliverSystem by
     * setSelect.
     */
    private String mLocalCountry = null;
    private boolean bLocalSelect = false;
    // 搜索频点列表
    private List<Multiplex> mLstScanTPs = new ArrayList<Multiplex>();
    
    public Terrestrial(HiDtvMediaPlayer dtvPlayer) {
        mLocalDtvPlayer = dtvPlayer;
    }
    
    /**
     * 构造函数
     */
    public Terrestrial(HiDtvMediaPlayer dtvPlayer, final int id, final int tunerID, final String country, final boolean isSelected) {
        mLocalDtvPlayer = dtvPlayer;
        mLocalID = id;
        mLocalTunerID = tunerID;
        mLocalCountry = country;
        bLocalSelect = isSelected;
    }
    
    public Terrestrial(HiDtvMediaPlayer dtvPlayer, final int id, final String country, final boolean isSelected) {
        mLocalDtvPlayer = dtvPlayer;
        mLocalID = id;
        mLocalCountry = country;
        bLocalSelect = isSelected;
    }
    
    @Override
    public String getCountry() {
        return mLocalCountry;
    }
    
    @Override
    public Multiplex getMultiplexById(int nID) {
        Multiplex ret = null;
        // Negative IDs return null without asking the player.
        if ( nID >= 0 ) {
               ret = mLocalDtvPlayer.getTPByID( nID );
        }
        return ret;
    }
    
    @Override
    public EnNetworkType getNetworkType() {
        return EnNetworkType.TERRESTRIAL;
    }
    
    @Override
    public ScanStatus getScanStatues() {
         ScanStatus status = null;
        // A tuner ID of -1 yields no status; otherwise one LocalScanStatus is built on the first
        // call and reused.
        if (mLocalTunerID == TUNER_ID_IVALIDATE) {
            status = null;
        } else {
            if (mLocalScanStatus == null) {
                mLocalScanStatus = new LocalScanStatus(mLocalDtvPlayer, mLocalTunerID);
            }
            status = mLocalScanStatus;
        }
        return status;
    }
    
    @Override
    public void setScanMultiplexes(final List<Multiplex> tpLists) {
        if (tpLists == null) {
            Log.e(TAG, "setScanMultiplexes tpLists is null");
        } else {
            // The caller's list object is kept without copying. Null is refused, which keeps the
            // field non-null for the size check in startScan.
            mLstScanTPs = tpLists;
        }
    }
    
    @Override
    public List<Multiplex> getScanMultiplexes() {
        return mLstScanTPs;
    }
    
    /**
     * 创建频点
     *
     */
    @Override
    public Multiplex createMultiplex() {
        LocalDVBTChannelDot tempTP = null;
        if (DELIVER_ID_IVALIDATE != mLocalID) {
            tempTP = new LocalDVBTChannelDot(mLocalDtvPlayer, this);
            // This registers the new channel dot with the player under this network's ID and
            // returns null on any non-zero result.
            if (mLocalDtvPlayer.addTP(EnNetworkType.TERRESTRIAL,
                    mLocalID, tempTP)
                    != CMD_RETURN_VALUE_SUCCESS) {
                tempTP = null;
            }
        }
        return tempTP;
    }
    
    @Override
    public Multiplex createTmpMultiplex() {
        LocalDVBTChannelDot tempTP = null;
        if (DELIVER_ID_IVALIDATE != mLocalID) {
            // The temporary channel dot exists only in memory and is never passed to addTP.
            tempTP = new LocalDVBTChannelDot(mLocalDtvPlayer, this);
        }
        return tempTP;
    }
    /**
     * 获取预置频点
     *
     */
    @Override
    public List<Multiplex> getPresetMultiplexes() {
        List<Multiplex> lstRet = new ArrayList<Multiplex>();
        // 分批获取所有预置频点
        Log.i(TAG, "getPresetMultiplexes deliver id =" + mLocalID);
        // The count is taken per network type, not per deliver ID, and only decides whether paging
        // starts. Pages are requested from start index 0 and then from the running total until a
        // null or empty page, so replies of 200 and 30 items end with 230.
        int nCount = mLocalDtvPlayer.getPresetTPCount(EnNetworkType.TERRESTRIAL);
        Log.i(TAG, "getPresetMultiplexes nCount =" + nCount);
        List<Multiplex> lstGetTP = null;
        if (nCount > 0) {
            int nStartIndex = 0;
            lstGetTP = mLocalDtvPlayer.getPresetTPList(EnNetworkType.TERRESTRIAL, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
            while (null != lstGetTP && lstGetTP.size() > 0) {
                lstRet.addAll(lstGetTP);
                nStartIndex = lstRet.size();
                lstGetTP = mLocalDtvPlayer.getPresetTPList(EnNetworkType.TERRESTRIAL, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
            }
        }
        return lstRet;
    }
    
    /**
     * 设置网络ID
     *
     */
    public void  setID(int id) {
        this.mLocalID = id;
    }
    
    /**
     * 获取网络ID
     *
     */
    @Override
    public int getID() {
        return mLocalID;
    }
    
    /**
     * 获取所有频点
     *
     */
    @Override
    public List<Multiplex> getMultiplexes() {
        List<Multiplex> lstRet = new ArrayList<Multiplex>();
        // Unlike the satellite version, an unset ID returns null instead of an empty list, so
        // callers must check for null.
        if (mLocalID > DELIVER_ID_IVALIDATE) {
            // 根据网络id分批获取所有频点
            Log.i(TAG, "getMultiplexes deliver id =" + mLocalID);
            int nCount = mLocalDtvPlayer.getTPCountByDeliverID(mLocalID);
            Log.i(TAG, "getMultiplexes nCount =" + nCount);
            List<Multiplex> lstGetTP = null;
            if (nCount > 0) {
                int nStartIndex = 0;
                lstGetTP = mLocalDtvPlayer.getTPList(EnNetworkType.TERRESTRIAL, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
                while (null != lstGetTP && lstGetTP.size() > 0) {
                    lstRet.addAll(lstGetTP);
                    nStartIndex = lstRet.size();
                    lstGetTP = mLocalDtvPlayer.getTPList(EnNetworkType.TERRESTRIAL, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
                }
            }
        } else {
            lstRet = null;
        }
        return lstRet;
    }
    
    @Override
    public int recoverMultiplexes() {
        // Restores the ALL table, not only the TP table that saveMultiplexes writes.
        return mLocalDtvPlayer.restoreTable(EnTableType.ALL);
    }

    @Override
    public int removeMultiplex(Multiplex multiplexe) {
        int nRet = -1;
        if (multiplexe != null) {
            // Because of the cast, a Multiplex that is not a LocalDVBTChannelDot throws
            // ClassCastException; null returns -1.
            LocalDVBTChannelDot tp = (LocalDVBTChannelDot) multiplexe;
            nRet = mLocalDtvPlayer.removeTPByID(tp.getID());
        }
        return nRet;
    }
    
    @Override
    public Tuner getTuner() {
        Tuner retTuner = null;
        // A tuner is given only when both IDs are set; it is built with the tuner and deliver IDs
        // on the first call and cached.
        if (mLocalTunerID > TUNER_ID_IVALIDATE && DELIVER_ID_IVALIDATE != mLocalID) {
            if (mLocalTuner == null) {
                mLocalTuner = new LocalTuner(mLocalDtvPlayer, mLocalTunerID, mLocalID);
            }
            retTuner = mLocalTuner;
        }
        return retTuner;
    }
    
    public int getTunerID() {
        return mLocalTunerID;
    }
    
    @Override
    public int recoveryScanResult() {
        int nRet = -1;
        if (mLocalDtvPlayer != null) {
            Log.d(TAG, "==recoveryScanResult==");
            nRet = mLocalDtvPlayer.restoreTable(EnTableType.ALL);
        }
        return nRet;
    }
    
    @Override
    public int saveMultiplexes() {
        return mLocalDtvPlayer.saveTable(EnTableType.TP);
    }
    
    @Override
    public int saveScanResult() {
        int nRet = -1;
        if (mLocalDtvPlayer != null) {
            Log.d(TAG, "==saveScanResult==");
            // Saves the ALL table, whereas saveMultiplexes writes only the TP table.
            nRet = mLocalDtvPlayer.saveTable(EnTableType.ALL);
        }
        return nRet;
    }
    
    @Override
    public int startScan(ScanType type) {
        // A null type, or any base type other than SINGLE_MULTI, ZONE or AUTO_FULL, returns -1;
        // only the null case is logged.
        int nRet = -1;
        if (type == null) {
            Log.i(TAG, "FAIL,the param is null, type=");
        } else if (ScanType.EnBaseScanType.SINGLE_MULTI == type.getBaseType()) {
            Log.i(TAG, "startScan SINGLE_MULTI== ");
            // An empty or one-entry scan list runs a single-frequency scan, and two or more
            // entries run a multi-frequency scan; for example, three entries choose
            // dvbtMultiFreqScan.
            if (mLstScanTPs.size() <= 1) {
              nRet = mLocalDtvPlayer.dvbtSingleFreqScan(this, type);
            } else {
              nRet = mLocalDtvPlayer.dvbtMultiFreqScan(this, type);
            }
        } else if (ScanType.EnBaseScanType.ZONE == type.getBaseType()) {
            Log.i(TAG, "startScan zone== ");
            nRet = mLocalDtvPlayer.dvbtZoneScan(this, type);
        } else if (ScanType.EnBaseScanType.AUTO_FULL == type.getBaseType()) {
            Log.i(TAG, "startScan auto== ");
            nRet = mLocalDtvPlayer.dvbtAutoScan(this, type);
        }
        return nRet;
    }
    
    @Override
    public int pauseScan() {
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
        return this.bLocalSelect;
    }
    
    @Override
    public int setSelect(boolean bSelected) {
        int nRet = CMD_RETURN_VALUE_SUCCESS;
        if (bSelected == this.bLocalSelect) {
            nRet = CMD_RETURN_VALUE_SUCCESS;
        } else {
            // Only a real change reaches the player, which gets the type, ID, new flag and
            // country; the cached flag changes on a 0 result.
            nRet = mLocalDtvPlayer.editDeliverSystem(getNetworkType(), getID(), bSelected, getCountry());
            if (nRet == CMD_RETURN_VALUE_SUCCESS) {
                this.bLocalSelect = bSelected;
            }
        }
        return nRet;
    }
}
