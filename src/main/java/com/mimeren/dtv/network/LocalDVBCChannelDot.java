/*
 * Holds one DVB-C multiplex: its frequency, symbol rate, modulation, version, ID and parent cable
 * network. Each setter returns success at once when the value is unchanged, and rejects null or
 * non-positive input with -1. With the ID 0x10 that the two-argument constructor assigns, setters
 * only change the local field; with any other ID they send the full parameter set to editCableTP,
 * with the new value in place of the old one, and keep the local change only when the player
 * returns 0.
 */
package com.mimeren.dtv.network;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.hardware.EnModulation;
import com.hisilicon.dtv.network.DVBCChannelDot;
import com.hisilicon.dtv.network.DVBCNetwork;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.Network;

public class LocalDVBCChannelDot extends DVBCChannelDot
{
    private static final String TAG = "LocalDVBCChannelDot";
    private DVBCNetwork mLocalParentNetwork = null;
    private HiDtvMediaPlayer mLocalDtvPlayer = null;
    private int mLocalID;
    private int mLocalFrequency;
    private int mLocalSymbolRate;
    private EnModulation mLocalMod;
    private Multiplex.EnVersionType mLocalVersion;
    /**
     * Exclusive lower bound for frequency and symbol rate; 0 and negative values are rejected.
     */
    private int MIN_DATE_VALUE = 0;
    private static final int CMD_RETURN_FAIL = -1;
    private static final int CMD_RETURN_SUCCESS = 0;

    public LocalDVBCChannelDot(HiDtvMediaPlayer dtvPlayer, DVBCNetwork parent)
    {
        // With ID 0x10 the setters change fields without calling the player; setID to another
        // value makes them edit through editCableTP.
        this.mLocalID = 0x10;
        this.mLocalDtvPlayer = dtvPlayer;
        // Frequency and symbol rate start at -1 until a setter stores a positive value.
        mLocalFrequency = -1;
        mLocalSymbolRate =-1;
        mLocalMod = EnModulation.QAM64;
        mLocalVersion = Multiplex.EnVersionType.Version_1;
        mLocalParentNetwork = parent;
    }
    public LocalDVBCChannelDot(HiDtvMediaPlayer dtvPlayer, DVBCNetwork parent, int id, int nFreq, int nSymbRate,
                               EnModulation enMod, Multiplex.EnVersionType enVer)
    {
        this.mLocalID = id;
        this.mLocalDtvPlayer = dtvPlayer;
        mLocalFrequency = nFreq;
        mLocalSymbolRate =nSymbRate;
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
    public int getSymbolRate()
    {
        return  mLocalSymbolRate;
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
                    // unchanged frequency and symbol rate and the parent network's ID.
                    nRet = mLocalDtvPlayer.editCableTP(mLocalParentNetwork.getID(),mLocalID,mLocalFrequency,
                            mLocalSymbolRate,enMod.getValue(),mLocalVersion.ordinal());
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
    public int setSymbolRate(int nSymbRate)
    {
        int nRet = CMD_RETURN_FAIL;
        if(mLocalSymbolRate == nSymbRate)
        {
            nRet = CMD_RETURN_SUCCESS;
        }
        else
        {
            // Non-positive input is logged and -1 is returned, e.g. 0 fails even though the start
            // value is -1.
            if(nSymbRate > MIN_DATE_VALUE)
            {
                if(0x10 == mLocalID)
                {
                    mLocalSymbolRate = nSymbRate;
                    nRet = CMD_RETURN_SUCCESS;
                }
                else
                {
                    // The edit carries the new symbol rate plus the current frequency, modulation
                    // and version.
                    nRet = mLocalDtvPlayer.editCableTP(mLocalParentNetwork.getID(),mLocalID,mLocalFrequency,
                            nSymbRate,mLocalMod.getValue(),mLocalVersion.ordinal());
                    if(CMD_RETURN_SUCCESS == nRet)
                    {
                        mLocalSymbolRate = nSymbRate;
                    }
                }
            }
            else
            {
                Log.e(TAG,"error : set symbolRate is small than "+0+", nSymbRate = "+nSymbRate);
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
                    // The edit carries the new frequency with the current symbol rate, modulation
                    // and version.
                    nRet = mLocalDtvPlayer.editCableTP(mLocalParentNetwork.getID(),mLocalID,nFreq,
                            mLocalSymbolRate,mLocalMod.getValue(),mLocalVersion.ordinal());
                    if(CMD_RETURN_SUCCESS == nRet)
                    {
                        mLocalFrequency = nFreq;
                    }
                }
            }
            else
            {
                Log.e(TAG,"error : set frequency is small than "+0+", nFreq = "+nFreq);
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
                    nRet = mLocalDtvPlayer.editCableTP(mLocalParentNetwork.getID(),mLocalID,mLocalFrequency,
                            mLocalSymbolRate,mLocalMod.getValue(),enVer.ordinal());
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

        return EnNetworkType.CABLE;
    }
}
