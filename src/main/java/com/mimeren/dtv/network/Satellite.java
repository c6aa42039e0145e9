/*
 * Represents one DVB-S satellite delivery system as a local object that mirrors fields held by
 * HiDtvMediaPlayer, and sends changes, queries and scans through that player. The setters for
 * longitude, name and selection first compare the new value with the cached field. On a real
 * change they send the full record through editSatellite and update the cache only when the call
 * returns 0, so the cache holds what the player accepted. Transponders are TP objects bound to
 * this satellite and are read from the player in pages, and scans use the list given to
 * setScanMultiplexes. Tuner, antenna and scan status objects are built on first request and then
 * reused.
 */
package com.mimeren.dtv.network;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.channel.EnTableType;
import com.mimeren.dtv.hardware.LocalAntenna;
import com.mimeren.dtv.hardware.LocalTuner;
import com.hisilicon.dtv.hardware.Antenna;
import com.hisilicon.dtv.hardware.Tuner;
import com.hisilicon.dtv.network.DVBSNetwork;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.ScanStatus;
import com.hisilicon.dtv.network.ScanType;

import java.util.ArrayList;
import java.util.List;

/**
 * 卫星网络定义
 */
public class Satellite extends DVBSNetwork {
    private static final String TAG = "Satellite";
    private String mName = "NoName";
    /**
     * -1 marks a satellite without an ID. While it holds, createMultiplex, createTmpMultiplex and
     * getTuner return null, and the one-argument constructor leaves it so until setID is called.
     */
    private int mID = SATELLITE_ID_IVALIDATE;
    private int mLongitude = 0;
    private boolean mIsSelect = false;
    /**
     * Defaults to 0 for the constructors that take no tuner ID, so those instances still get a
     * tuner and scan status for tuner 0; only -1 disables them.
     */
    private int mTunerID = 0;
    // 搜索频点列表
    private List<Multiplex> mLstScanTPs = new ArrayList<Multiplex>();
    private HiDtvMediaPlayer mDtvPlayer = null;

    private Antenna mAntenna = null;
    private LocalScanStatus mLocalScanStatus = null;
    private LocalTuner mLocalTuner = null;
    private static final int TPLIST_MAX_SIZE = 200;
    private static final int MAX_SATELLITE_NAME_LEN = 31;
    private static final int CMD_RETURN_VALUE_SUCCESS = 0;
    /**
     * setLongitude accepts values from MIN_TUDE_VALUE up to but not including this bound, so 0
     * through 3599 pass and 3600 is rejected.
     */
    private static final int MAX_TUDE_VALUE = 3600;
    private static final int MIN_TUDE_VALUE = 0;
    private static final int TUNER_ID_IVALIDATE = -1;
    private static final int SATELLITE_ID_IVALIDATE = -1;
    private static final int SATELITE_MAXGET_SIZE = 100;
    private static final String SATELLITE_NAME_INVALIDATE = "NoName";

    /**
     * Leaves the name "NoName", ID -1 and tuner 0, so the object cannot create transponders or
     * return a tuner until setID supplies an ID.
     */
    public Satellite(HiDtvMediaPlayer dtvPlayer) {
        mDtvPlayer = dtvPlayer;
    }

    /**
     * 构造函数
     */
    public Satellite(HiDtvMediaPlayer dtvPlayer, final int id, final int tunerID, final int longtitude, final String name, final boolean isSelect) {
        // 构造函数
        mDtvPlayer = dtvPlayer;
        mName = name;
        mID = id;
        mTunerID = tunerID;
        mLongitude = longtitude;
        mIsSelect = isSelect;
    }

    public Satellite(HiDtvMediaPlayer dtvPlayer, final int id, final int longtitude, final String name, final boolean isSelect) {
        // 构造函数
        mDtvPlayer = dtvPlayer;
        mName = name;
        mID = id;
        mLongitude = longtitude;
        mIsSelect = isSelect;
    }

    @Override
    public int saveMultiplexes() {
        return mDtvPlayer.saveTable(EnTableType.TP);
    }

    @Override
    public int getLongitude() {
        return mLongitude;
    }

    @Override
    public int setLongitude(int longitude) {
        // An out-of-range longitude falls into the empty branch below and returns this -1 without
        // contacting the player; an unchanged value returns 0 with no call.
        int nRet = -1;
        if (mLongitude == longitude) {
            nRet = CMD_RETURN_VALUE_SUCCESS;
        } else if (longitude < MIN_TUDE_VALUE || longitude >= MAX_TUDE_VALUE) {
        } else {
            // The player receives the whole satellite record, with the current selection and name
            // beside the new longitude, and the cached value changes only on a 0 result.
            nRet = mDtvPlayer.editSatellite(this.getID(), longitude, this.isSelected(), this.getName());
            if (nRet == CMD_RETURN_VALUE_SUCCESS) {
                mLongitude = longitude;
            }
        }
        return nRet;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int setName(final String name) {
        int nRet = -1;
        if ((name == null) || (name.length() == 0)) {
            Log.e(TAG, "==FAIL:set the satellite name is null name=" + name);
        } else if (name.equals(mName)) {
            nRet = CMD_RETURN_VALUE_SUCCESS;
        } else {
            String strTmpName = name;
            // Names longer than 31 characters are cut, so a 40-character name is sent as its first
            // 31 characters; null or empty names are logged and return -1.
            if (name.length() > MAX_SATELLITE_NAME_LEN) {
                strTmpName = name.substring(0, MAX_SATELLITE_NAME_LEN);
            }
            nRet = mDtvPlayer.editSatellite(this.getID(),
                    this.getLongitude(), this.isSelected(), strTmpName);
            if (nRet == CMD_RETURN_VALUE_SUCCESS) {
                // After success the name is read back from the player's stored record instead of
                // being taken from the argument, so mName reflects what the player kept; the cast
                // requires that record to be a DVBSNetwork.
                DVBSNetwork stored = (DVBSNetwork) mDtvPlayer
                        .getDeliverSystemByID(getID());
                mName = stored.getName();
            }
        }

        return nRet;
    }

    @Override
    public int getID() {
        return mID;
    }

    public void setID(int id) {
        mID = id;
    }

    @Override
    public boolean isSelected() {
        return mIsSelect;
    }

    @Override
    public int setSelect(boolean bSelect) {
        int nRet = CMD_RETURN_VALUE_SUCCESS;
        // An unchanged selection returns 0 without a player call.
        if (bSelect == mIsSelect) {
            nRet = CMD_RETURN_VALUE_SUCCESS;
        } else {
            nRet = mDtvPlayer.editSatellite(this.getID(),
                    this.getLongitude(), bSelect, this.getName());
            if (nRet == CMD_RETURN_VALUE_SUCCESS) {
                mIsSelect = bSelect;
            }
        }
        return nRet;
    }

    @Override
    public Antenna getAntenna() {
        // The antenna is fetched once and cached. When the player has none for this ID, a
        // LocalAntenna for the ID is built instead, and the cached object is kept even if setID
        // later changes the ID.
        if (mAntenna == null) {
            mAntenna = mDtvPlayer.getAntenna(getID());
            if (mAntenna == null) {
                mAntenna = new LocalAntenna(mDtvPlayer, getID());
            }
        }
        return mAntenna;
    }

    @Override
    public Multiplex createMultiplex() {
        TP tempTP = null;
        if (SATELLITE_ID_IVALIDATE != mID) {
            tempTP = new TP(mDtvPlayer, this);
            // Unlike createTmpMultiplex, this registers the new TP with the player under this
            // satellite's ID, and it returns null on any non-zero result.
            if (mDtvPlayer.addTP(EnNetworkType.SATELLITE, mID, tempTP)
                    != CMD_RETURN_VALUE_SUCCESS) {
                tempTP = null;
            }
        }
        return tempTP;
    }

    @Override
    public Multiplex createTmpMultiplex() {
        TP tempTP = null;
        if (SATELLITE_ID_IVALIDATE != mID) {
            // The temporary TP is built only in memory and is never passed to addTP.
            tempTP = new TP(mDtvPlayer, this);
        }
        return tempTP;
    }

    @Override
    public List<Multiplex> getPresetMultiplexes() {
        return null;
    }

    @Override
    public void setScanMultiplexes(final List<Multiplex> tpLists) {
        if (tpLists == null) {
            Log.e(TAG, "setScanMultiplexes tpLists is null");
        } else {
            // The caller's list object itself is kept, not a copy, so later edits to it change
            // what scans use; null is refused and leaves the previous list in place.
            mLstScanTPs = tpLists;
        }

    }

    @Override
    public List<Multiplex> getScanMultiplexes() {
        return mLstScanTPs;
    }

    @Override
    public int recoverMultiplexes() {
        // Restores the ALL table, not only the TP table that saveMultiplexes writes.
        return mDtvPlayer.restoreTable(EnTableType.ALL);
    }

    @Override
    public int removeMultiplex(Multiplex multiplexe) {
        int nRet = -1;
        if (multiplexe != null) {
            // Because of the cast, any Multiplex other than a TP throws ClassCastException; null
            // returns -1.
            TP tp = (TP) multiplexe;
            nRet = mDtvPlayer.removeTPByID(tp.getID());
        }
        return nRet;
    }

    @Override
    public EnNetworkType getNetworkType() {
        return EnNetworkType.SATELLITE;
    }

    @Override
    public int startScan(ScanType type) {
        int nRet = -1;
        if (type == null) {
            Log.i(TAG, "FAIL,the param is null, type=");
        } else if (ScanType.EnBaseScanType.SINGLE_MULTI == type.getBaseType()) {
            Log.i(TAG, "startScan SINGLE_MULTI== ");
            nRet = mDtvPlayer.satelliteTPScan(this, type);
        } else if (ScanType.EnBaseScanType.ZONE == type.getBaseType()) {
            Log.e(TAG, "startScan zone== ");
        } else {
            Log.i(TAG, "startScan == ");
            nRet = mDtvPlayer.singleSatelliteScan(this, type);
        }
        return nRet;
    }

    @Override
    public int pauseScan() {
        return mDtvPlayer.pauseSearch();
    }

    @Override
    public int resumeScan() {
        return mDtvPlayer.resumeSearch();
    }

    @Override
    public int stopScan(boolean bSync) {
        Log.i(TAG, "stopScan== bSync=" + bSync);
        return mDtvPlayer.stopSearch(bSync);
    }

    @Override
    public int saveScanResult() {
        int nRet = -1;
        if (mDtvPlayer != null) {
            Log.e(TAG, "==saveScanResult==");
            nRet = mDtvPlayer.saveTable(EnTableType.ALL);
        }
        return nRet;
    }

    @Override
    public int recoveryScanResult() {
        return mDtvPlayer.restoreTable(EnTableType.ALL);
    }

    @Override
    public ScanStatus getScanStatues() {
        ScanStatus status = null;
        // A tuner ID of -1 yields no status; otherwise one LocalScanStatus is created on the first
        // call and reused.
        if (mTunerID == TUNER_ID_IVALIDATE) {
            status = null;
        } else {
            if (mLocalScanStatus == null) {
                mLocalScanStatus = new LocalScanStatus(mDtvPlayer, mTunerID);
            }
            status = mLocalScanStatus;
        }
        return status;
    }

    @Override
    public List<Multiplex> getMultiplexes() {
        List<Multiplex> lstRet = new ArrayList<Multiplex>();
        // 根据卫星id分批获取所有频点
        Log.i(TAG, "getMultiplexes deliver id =" + mID);
        int nCount = mDtvPlayer.getTPCountByDeliverID(getID());
        Log.i(TAG, "getMultiplexes nCount =" + nCount);
        List<Multiplex> lstGetTP = null;
        // nCount only decides whether to start. The loop pages with start indexes 0, 200, 400 and
        // so on, and stops only when the player returns null or an empty page. For pages of 200,
        // 200 and 50 items the next start is 450, and an empty reply there ends the loop with 450
        // items.
        if (nCount > 0) {
            int nStartIndex = 0;
            lstGetTP = mDtvPlayer.getTPList(EnNetworkType.SATELLITE, this, nStartIndex, TPLIST_MAX_SIZE);
            while (null != lstGetTP && lstGetTP.size() > 0) {
                lstRet.addAll(lstGetTP);
                nStartIndex = lstRet.size();
                lstGetTP = mDtvPlayer.getTPList(EnNetworkType.SATELLITE, this, nStartIndex, TPLIST_MAX_SIZE);
            }
        }
        return lstRet;
    }
    
    @Override
    public Multiplex getMultiplexById( int nID ) {
        Multiplex ret = null;
        // Negative IDs return null without asking the player.
        if ( nID >= 0 ) {
               ret = mDtvPlayer.getTPByID( nID );
        }
        return ret;
    }
    
    @Override
    public Tuner getTuner() {
        Tuner retTuner = null;
        // A tuner is returned only when both the tuner ID and the satellite ID are set; the
        // LocalTuner is built with both IDs on the first call and cached.
        if (mTunerID > TUNER_ID_IVALIDATE && SATELLITE_ID_IVALIDATE != mID) {
            if (mLocalTuner == null) {
                mLocalTuner = new LocalTuner(mDtvPlayer, mTunerID, mID);
            }
            retTuner = mLocalTuner;
        }
        return retTuner;
    }
    
    public int getTunerID() {
        return mTunerID;
    }
}
