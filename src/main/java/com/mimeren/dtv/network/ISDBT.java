/*
 * Models an ISDB-T terrestrial network and hands multiplex storage, scanning and selection to the
 * HiDtvMediaPlayer, keyed by the deliver ID and tuner ID given at construction. Multiplex lists
 * are read page by page from the player, up to 200 per request, starting at the count collected so
 * far until a null or empty page arrives. startScan picks a single, multi, zone or auto scan from
 * the ScanType base type and the size of the list stored by setScanMultiplexes. The tuner and scan
 * status objects are built on first request and then reused, and setSelect changes the local flag
 * only after the player accepts the edit.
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

public class ISDBT extends DVBTNetwork
{
    /******************************************************************************/
    /*--------------------------------- Constant declaration ---------------------*/
    /******************************************************************************/
    private static final String TAG = "ISDBT";
    /**
     * Player calls return 0 on success; each result is compared against this value.
     */
    private static final int CMD_RETURN_VALUE_SUCCESS = 0;
    private static final int CMD_RETURN_VALUE_ERROR = -1;
    /**
     * Page size for preset and stored list queries; more entries than this are still read through
     * further pages.
     */
    private static final int FREQUENCYLIST_MAX_SIZE = 200;
    /**
     * -1 marks a missing deliver ID; with it createMultiplex and createTmpMultiplex return null,
     * getMultiplexes returns null and getTuner returns null.
     */
    private static final int DELIVER_ID_IVALIDATE = -1;
    private static final int TUNER_ID_IVALIDATE = -1;

    /******************************************************************************/
    /*--------------------------------- Local variable declaration ---------------*/
    /******************************************************************************/
    private HiDtvMediaPlayer mLocalDtvPlayer = null;
    private LocalTuner mLocalTuner = null;
    /**
     * Constructors without a tuner ID leave this at 0, so getTuner and getScanStatues still build
     * objects for tuner 0 in that case.
     */
    private int mLocalTunerID = 0;
    /**
     * Created on the first getScanStatues call and returned on later calls.
     */
    private ScanStatus mLocalScanStatus = null;
    private int mLocalID = DELIVER_ID_IVALIDATE;
    private String mLocalCountry = null;
    /**
     * Local copy of the selection state, changed only by a successful setSelect.
     */
    private boolean bLocalSelect = false;

    /**
     * Frequencies for the next scan; its size decides between single and multi frequency scans.
     */
    private List<Multiplex> mLstScanTPs = new ArrayList<>();

    /******************************************************************************/
    /*------------------------     Init                      ----------------------*/
    /******************************************************************************/
    public ISDBT(HiDtvMediaPlayer dtvPlayer)
    {
        // This constructor leaves the deliver ID at -1, so multiplex creation and getMultiplexes
        // give null until setID is called.
        mLocalDtvPlayer = dtvPlayer;
    }
    public ISDBT( HiDtvMediaPlayer dtvPlayer,int id , int tunerID, String country ,boolean isSelect)
    {
        mLocalDtvPlayer = dtvPlayer;

        mLocalID = id;
        mLocalTunerID = tunerID;
        mLocalCountry = country;
        bLocalSelect = isSelect;
    }
    public ISDBT( HiDtvMediaPlayer dtvPlayer,int id , String country ,boolean isSelect)
    {
        mLocalDtvPlayer = dtvPlayer;

        mLocalID = id;
        mLocalCountry = country;
        bLocalSelect = isSelect;
    }
    @Override
    public String getCountry()
    {
        return  mLocalCountry;
    }
    @Override
    public Multiplex createMultiplex()
    {

        Multiplex tp = null;
        // The new multiplex is returned only if the deliver ID is set and addTP returns 0;
        // otherwise the caller gets null and the object is dropped.
        if(DELIVER_ID_IVALIDATE != mLocalID)
        {
            LocalISDBTChannelDot
                tempTP = new LocalISDBTChannelDot(mLocalDtvPlayer,this);
            int nRet = mLocalDtvPlayer.addTP(EnNetworkType.ISDB_TER,mLocalID,tempTP);
            if(CMD_RETURN_VALUE_SUCCESS == nRet)
            {
                tp = tempTP;
            }

        }
        return tp;
    }
    @Override
    public Multiplex createTmpMultiplex()
    {

        Multiplex tp = null;
        if(DELIVER_ID_IVALIDATE != mLocalID)
        {
            // Unlike createMultiplex, the object is not registered with the player through addTP.
            tp = new LocalISDBTChannelDot(mLocalDtvPlayer,this);

        }
        return tp;
    }
    @Override
    public List<Multiplex> getPresetMultiplexes()
    {
        List<Multiplex> lstRet = new ArrayList<Multiplex>();
        Log.i(TAG,"getPresetMultiplexes deliver id ="+mLocalID);
        // The count only decides whether paging starts; the loop itself stops on a null or empty
        // page.
        int nCount = mLocalDtvPlayer.getPresetTPCount(EnNetworkType.ISDB_TER);
        Log.i(TAG,"getPresetMultiplexes nCount ="+nCount);
        if(nCount > 0)
        {
            List<Multiplex> lstGetTP = null;
            int nStartIndex = 0;
            lstGetTP = mLocalDtvPlayer.getPresetTPList(EnNetworkType.ISDB_TER, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
            while(lstGetTP != null && lstGetTP.size() > 0)
            {
                lstRet.addAll(lstGetTP);
                // The next page starts after the entries already collected, e.g. a first page of
                // 200 entries makes the second request start at 200.
                nStartIndex = lstRet.size();
                lstGetTP = mLocalDtvPlayer.getPresetTPList(EnNetworkType.ISDB_TER, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
            }
        }
        return lstRet;
    }
    public void setID(int id){this.mLocalID = id;}
    @Override
    public int getID()
    {

        return mLocalID;
    }

    @Override
    public Multiplex getMultiplexById(int nID)
    {
        Multiplex tmpTP = null;
        if (nID >= 0)
        {
            tmpTP = mLocalDtvPlayer.getTPByID(nID);
        }
        return tmpTP;
    }

    @Override
    public List<Multiplex> getMultiplexes()
    {
        List<Multiplex> lstRet = new ArrayList<Multiplex>();
        // With no deliver ID the result is null, not an empty list, so callers must check for
        // both.
        if(mLocalID > DELIVER_ID_IVALIDATE)
        {
            Log.i(TAG,"getMultiplexes deliver id ="+mLocalID);
            // The count from the deliver ID gates paging in the same way as getPresetMultiplexes.
            int nCount = mLocalDtvPlayer.getTPCountByDeliverID(mLocalID);
            Log.i(TAG,"getMultiplexes nCount ="+nCount);
            if(nCount > 0)
            {
                List<Multiplex> lstGetTP = null;
                int nStartIndex = 0;
                lstGetTP = mLocalDtvPlayer.getTPList(EnNetworkType.ISDB_TER, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
                while(lstGetTP != null && lstGetTP.size() > 0)
                {
                    lstRet.addAll(lstGetTP);
                    nStartIndex = lstRet.size();
                    lstGetTP = mLocalDtvPlayer.getTPList(EnNetworkType.ISDB_TER, this, nStartIndex, FREQUENCYLIST_MAX_SIZE);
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
    public List<Multiplex> getScanMultiplexes()
    {
        // Returns the same list object stored by setScanMultiplexes.
        return mLstScanTPs;
    }

    @Override
    public int recoverMultiplexes()
    {

        // Restores EnTableType.ALL, whereas saveMultiplexes saves only EnTableType.TP.
        return mLocalDtvPlayer.restoreTable(EnTableType.ALL);
    }

    @Override
    public int removeMultiplex(Multiplex multiplexe)
    {
        int nRet = -1;
        if (null != multiplexe)
        {
            // The cast requires a LocalISDBTChannelDot; any other Multiplex type throws
            // ClassCastException.
            LocalISDBTChannelDot tp = (LocalISDBTChannelDot)multiplexe;
            nRet = mLocalDtvPlayer.removeTPByID(tp.getID());
        }
        return nRet;
    }

    @Override
    public int saveMultiplexes()
    {
        return mLocalDtvPlayer.saveTable(EnTableType.TP);
    }

    @Override
    public void setScanMultiplexes(List<Multiplex> tpLists)
    {

        // A null list is ignored, so the previous scan list stays in use.
        if (null == tpLists)
        {
            Log.e(TAG,"setScanMultiplexes tpLists is null");
            return;
        }
        mLstScanTPs = null;
        // Stored by reference, so later changes to the caller's list change which scan startScan
        // chooses.
        mLstScanTPs = tpLists;
    }

    @Override
    public EnNetworkType getNetworkType()
    {
        return EnNetworkType.ISDB_TER;
    }

    @Override
    public ScanStatus getScanStatues()
    {
        ScanStatus status = null;
        // With an invalid tuner ID no status object is created and null is returned.
        if(TUNER_ID_IVALIDATE == mLocalTunerID)
        {
            status = null;
        }
        else
        {
            if(null == mLocalScanStatus)
            {
                mLocalScanStatus = new LocalScanStatus(mLocalDtvPlayer,mLocalTunerID);
            }
            status = mLocalScanStatus;
        }
        return status;
    }

    @Override
    public Tuner getTuner()
    {
        Tuner retTuner = null;
        // A tuner needs both a tuner ID of at least 0 and a set deliver ID.
        if( (mLocalTunerID > TUNER_ID_IVALIDATE) && (DELIVER_ID_IVALIDATE != mLocalID))
        {
            if(null == mLocalTuner)
            {
                // Built once and cached, so a later setID does not change the deliver ID this
                // tuner was created with.
                mLocalTuner = new LocalTuner(mLocalDtvPlayer,mLocalTunerID,mLocalID);
            }
            retTuner = mLocalTuner;
        }
        return retTuner;
    }
    public int getTunerID()
    {
        return  mLocalTunerID;
    }

    @Override
    public int recoveryScanResult()
    {
        int nRet = CMD_RETURN_VALUE_ERROR;
        if(null != mLocalDtvPlayer)
        {
            Log.d(TAG,"==recoveryScanResult==");

            nRet = mLocalDtvPlayer.restoreTable(EnTableType.ALL);

        }

        return nRet;
    }

    @Override
    public int saveScanResult()
    {
        int nRet = CMD_RETURN_VALUE_ERROR;
        if(null != mLocalDtvPlayer)
        {
            Log.d(TAG,"==saveScanResult==");
            nRet = mLocalDtvPlayer.saveTable(EnTableType.ALL);

        }
        return nRet;
    }

    @Override
    public int startScan(ScanType type)
    {
        int nRet = -1;
        if(type == null)
        {
            Log.i(TAG,"FAIL,the param is null, type=");
        }
        else
        {
            // Base types other than these three fall through and return -1 with no scan started.
            if (ScanType.EnBaseScanType.SINGLE_MULTI == type.getBaseType())
            {
                Log.i(TAG, "startScan SINGLE_MULTI== ");
                // Zero or one stored frequency selects a single scan; e.g. three entries select
                // the multi frequency scan.
                if (true == (mLstScanTPs.size() <= 1))
                {
                    nRet = mLocalDtvPlayer.isdbtSingleFreqScan(this, type);
                }
                else
                {
                    nRet = mLocalDtvPlayer.isdbtMultiFreqScan(this, type);
                }

            }
            else if (ScanType.EnBaseScanType.ZONE == type.getBaseType())
            {
                Log.i(TAG, "startScan zone== ");
                nRet = mLocalDtvPlayer.isdbtZoneScan(this, type);
            }
            else if (ScanType.EnBaseScanType.AUTO_FULL == type.getBaseType())
            {
                Log.i(TAG, "startScan auto== ");
                nRet = mLocalDtvPlayer.isdbtAutoScan(this, type);
            }


        }
        return nRet;
    }

    @Override
    public int pauseScan()
    {
        return mLocalDtvPlayer.pauseSearch();
    }

    @Override
    public int resumeScan()
    {
        return mLocalDtvPlayer.resumeSearch();
    }

    @Override
    public int stopScan(boolean bSync)
    {
        Log.d(TAG,"stopScan== bSync="+ bSync);
        // bSync is passed to the player unchanged.
        return mLocalDtvPlayer.stopSearch(bSync);
    }

    @Override
    public boolean isSelected()
    {
        return bLocalSelect;
    }

    @Override
    public int setSelect(boolean bSelect)
    {
        int nRet = CMD_RETURN_VALUE_ERROR;
        // An unchanged state returns success without calling the player.
        if(bSelect == bLocalSelect)
        {
            nRet = CMD_RETURN_VALUE_SUCCESS;
        }
        else
        {
            // On failure bLocalSelect keeps its old value and the player's error code is returned.
            nRet = mLocalDtvPlayer.editDeliverSystem(getNetworkType(), getID(), bSelect, getCountry());
            if(CMD_RETURN_VALUE_SUCCESS == nRet)
            {
                bLocalSelect = bSelect;
            }
        }
        return nRet;
    }
}
