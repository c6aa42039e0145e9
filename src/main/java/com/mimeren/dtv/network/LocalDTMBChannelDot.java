/*
 * Holds one DTMB multiplex: its frequency, bandwidth, modulation, version, ID and parent
 * terrestrial network. Each setter returns success at once when the value is unchanged, and
 * rejects null or non-positive input with -1. With the ID 0x10 that the two-argument constructor
 * assigns, setters only change the local field; with any other ID they send the full parameter set
 * to editDTMBTP, with the new value in place of the old one, and keep the local change only when
 * the player returns 0.
 */
package com.mimeren.dtv.network;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.hardware.EnModulation;
import com.hisilicon.dtv.network.DVBTChannelDot;
import com.hisilicon.dtv.network.DVBTNetwork;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.Network;

public class LocalDTMBChannelDot extends DVBTChannelDot
{
    private static final String TAG = "LocalDTMBChannelDot";
    private DVBTNetwork mLocalParentNetwork = null;
    private HiDtvMediaPlayer mLocalDtvPlayer = null;
    private int mLocalID;
    private int mLocalFrequency;
    private int mLocalBandWidth;
    private EnModulation mLocalMod;
    private Multiplex.EnVersionType mLocalVersion;
    /**
     * Exclusive lower bound for frequency and bandwidth; 0 and negative values are rejected.
     */
    private int MIN_DATE_VALUE = 0;
    private static final int CMD_RETURN_FAIL = -1;
    private static final int CMD_RETURN_SUCCESS = 0;

    public LocalDTMBChannelDot(HiDtvMediaPlayer dtvPlayer, DVBTNetwork parent)
    {
        // With ID 0x10 the setters change fields without calling the player; setID to another
        // value makes them edit through editDTMBTP.
        this.mLocalID = 0x10;
        this.mLocalDtvPlayer = dtvPlayer;
        // Frequency and bandwidth start at -1 until a setter stores a positive value.
        mLocalFrequency = -1;
        mLocalBandWidth =-1;
        mLocalMod = EnModulation.QAM64;
        mLocalVersion = Multiplex.EnVersionType.Version_1;
        mLocalParentNetwork = parent;
    }
    public LocalDTMBChannelDot(HiDtvMediaPlayer dtvPlayer, DVBTNetwork parent, int id, int nFreq, int nBandWidth,
                               EnModulation enMod, Multiplex.EnVersionType enVer)
    {
        this.mLocalID = id;
        this.mLocalDtvPlayer = dtvPlayer;
        mLocalFrequency = nFreq;
        mLocalBandWidth =nBandWidth;
        mLocalMod = enMod;
        mLocalVersion = enVer;
        mLocalParentNetwork = parent;
    }
    @Override
    public EnModulation getModulation()
    {
        return mLocalMod;
    }

    @Override
    public int setModulation(EnModulation enMod)
    {
        int nRet = CMD_RETURN_FAIL;
        if(null != enMod)
        {
            if(enMod == mLocalMod)
            {
                nRet = CMD_RETURN_SUCCESS;
            }
            else
            {
                if(0x10 == mLocalID)
                {
                    mLocalMod = enMod;
                    nRet = CMD_RETURN_SUCCESS;
                }
                else
                {
                    // Modulation is sent as getValue and version as its ordinal, together with the
                    // unchanged frequency and bandwidth and the parent network's ID.
                    nRet = mLocalDtvPlayer.editDTMBTP(mLocalParentNetwork.getID(),mLocalID,mLocalFrequency,
                            mLocalBandWidth,enMod.getValue(),mLocalVersion.ordinal());
                    // A failed edit leaves mLocalMod unchanged and returns the player's code.
                    if(CMD_RETURN_SUCCESS == nRet)
                    {
                        mLocalMod = enMod;
                    }
                }
            }
        }
        else
        {
            Log.e(TAG,"error : set Modulation the input param is null");
        }
        return nRet;
    }

    @Override
    public int getBandWidth()
    {
        return mLocalBandWidth;

    }

    @Override
    public int setBandWidth(int nBandWidth)
    {
        int nRet = CMD_RETURN_FAIL;
        if(mLocalBandWidth == nBandWidth)
        {
            nRet = CMD_RETURN_SUCCESS;
        }
        else
        {
            // Non-positive input is logged and -1 is returned, e.g. 0 fails even though the start
            // value is -1.
            if(nBandWidth > MIN_DATE_VALUE)
            {
                if(0x10 == mLocalID)
                {
                    mLocalBandWidth = nBandWidth;
                    nRet = CMD_RETURN_SUCCESS;
                }
                else
                {
                    // The edit carries the new bandwidth plus the current frequency, modulation
                    // and version.
                    nRet = mLocalDtvPlayer.editDTMBTP(mLocalParentNetwork.getID(),mLocalID,mLocalFrequency,
                            nBandWidth,mLocalMod.getValue(),mLocalVersion.ordinal());
                    if(CMD_RETURN_SUCCESS == nRet)
                    {
                        mLocalBandWidth = nBandWidth;
                    }
                }
            }
            else
            {
                Log.e(TAG,"error : set setBandWidth is small than "+0+", nBandWidth = "+nBandWidth);
            }
        }
        return nRet;
    }

    @Override
    public Network getBelongNetwork()
    {
        return mLocalParentNetwork;
    }

    @Override
    public int getFrequency()
    {
        return  mLocalFrequency;
    }
    /**
     * setID changes only the local field and does not inform the player.
     */
    public void setID(int id){this.mLocalID = id;}
    @Override
    public int getID()
    {
        return mLocalID;
    }

    @Override
    public Multiplex.EnVersionType getVersion()
    {
        return mLocalVersion;
    }

    @Override
    public int setFrequency(int nFreq)
    {
        int nRet = CMD_RETURN_FAIL;
        if(nFreq == mLocalFrequency)
        {
            nRet = CMD_RETURN_SUCCESS;
        }
        else
        {
            if(nFreq > MIN_DATE_VALUE)
            {
                // For the 0x10 ID the frequency is stored locally without a player call.
                if(0x10 == mLocalID)
                {
                    mLocalFrequency = nFreq;
                    nRet = CMD_RETURN_SUCCESS;
                }
                else
                {
                    // The edit carries the new frequency with the current bandwidth, modulation
                    // and version.
                    nRet = mLocalDtvPlayer.editDTMBTP(mLocalParentNetwork.getID(),mLocalID,nFreq,
                            mLocalBandWidth,mLocalMod.getValue(),mLocalVersion.ordinal());
                    if(CMD_RETURN_SUCCESS == nRet)
                    {
                        mLocalFrequency = nFreq;
                    }
                }
            }
            else
            {
                Log.e(TAG,"error : set frequency is small than "+0+" nFreq = "+nFreq);
            }
        }
        return nRet;
    }

    @Override
    public int setVersion(Multiplex.EnVersionType enVer)
    {
        int nRet = CMD_RETURN_FAIL;
        // A null version returns -1 without a log entry, unlike setModulation.
        if(null != enVer)
        {
            if(mLocalVersion == enVer)
            {
                nRet = CMD_RETURN_SUCCESS;
            }
            else
            {
                if(0x10 == mLocalID)
                {
                    mLocalVersion = enVer;
                    nRet = CMD_RETURN_SUCCESS;
                }
                else
                {
                    // The new version is sent as its ordinal with the other four current values.
                    nRet = mLocalDtvPlayer.editDTMBTP(mLocalParentNetwork.getID(),mLocalID,mLocalFrequency,
                            mLocalBandWidth,mLocalMod.getValue(),enVer.ordinal());
                    if(CMD_RETURN_SUCCESS == nRet)
                    {
                        mLocalVersion = enVer;
                    }
                }
            }
        }
        return nRet;
    }

    @Override
    public EnNetworkType getNetworkType()
    {

        return EnNetworkType.DTMB;
    }
}
