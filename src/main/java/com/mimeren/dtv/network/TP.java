/*
 * Holds one DVB-S transponder's frequency, symbol rate, polarity and version, tied to its parent
 * satellite network and to HiDtvMediaPlayer. Each setter returns 0 without a call when the value
 * is unchanged. Otherwise it sends the complete record through editSatelliteTP, with the parent's
 * ID, this transponder's ID and the new field beside the current ones. The cached field is updated
 * only when the player returns 0, and the getters read only cached fields.
 */
package com.mimeren.dtv.network;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.network.DVBSNetwork;
import com.hisilicon.dtv.network.DVBSTransponder;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.Network;

/**
 * DVBS频点定义
 */
public class TP extends DVBSTransponder {
    private static final String TAG = "TP";
    /**
     * Frequency and symbol rate must be strictly greater than this value; 0 or negative input is
     * logged and returns -1.
     */
    private static final int MIN_DATE_VALUE = 0;
    // 频点ID
    private int mID = -1;
    
    // 频点
    private int mFrequency = 0;
    
    // 符号率
    private int mSymbolRate = 0;
    
    // 极化方式
    private DVBSTransponder.EnPolarity mPolarity = DVBSTransponder.EnPolarity.HORIZONTAL;
    
    // 版本
    private Multiplex.EnVersionType mVersion = Multiplex.EnVersionType.Version_1;
    
    /**
     * Every setter that reaches the player calls getID on this parent, so a TP built with a null
     * parent throws a NullPointerException on its first real change.
     */
    private DVBSNetwork mParentNetwork = null;
    private HiDtvMediaPlayer mDtvPlayer = null;
    
    /**
     * 构造函数
     *
     * @param parent 父网络
     */
    public TP(HiDtvMediaPlayer dtvPlayer, DVBSNetwork parent) {
        // This form leaves the ID at -1 and the tuning fields at their defaults; Satellite builds
        // both its registered and its temporary TPs this way.
        mDtvPlayer = dtvPlayer;
        mParentNetwork = parent;
    }
    
    public TP(HiDtvMediaPlayer dtvPlayer, DVBSNetwork parent, int id, int nFreq, int nSymb, EnPolarity enPol, EnVersionType evVer) {
        mDtvPlayer = dtvPlayer;
        mParentNetwork = parent;
        mID = id;
        mFrequency = nFreq;
        mSymbolRate = nSymb;
        mPolarity = enPol;
        mVersion = evVer;
    }
    
    /**
     * 获取频点ID
     */
    @Override
    public int getID() {
        return mID;
    }
    
    /**
     * 设置频点ID
     *
     * @param id 频点ID
     */
    public void setID(int id) {
        mID = id;
    }
    
    /**
     * 获取频点
     *
     */
    @Override
    public int getFrequency() {
        return mFrequency;
    }
    
    /**
     * 设置频点
     *
     */
    @Override
    public int setFrequency(int frequency) {
        int nRet = -1;
        if (frequency == mFrequency) {
            nRet = 0;
        } else if (frequency > MIN_DATE_VALUE) {
            // Polarity and version travel as enum ordinals, so the numbers sent depend on the
            // declaration order of the enum constants.
            nRet = mDtvPlayer.editSatelliteTP(mParentNetwork.getID(), getID(),
                    frequency,
                    getSymbolRate(), getPolarity().ordinal(), getVersion().ordinal());
            if (nRet == 0) {
                mFrequency = frequency;
            }
        } else {
            Log.e(TAG, "error : set frequency is small than 0,and not set,frequency=" + frequency);
        }
        return nRet;
    }
    
    /**
     * 获取符号率
     *
     */
    @Override
    public int getSymbolRate() {
        return mSymbolRate;
    }
    
    /**
     * 设置符号率
     *
     */
    @Override
    public int setSymbolRate(int symbolRate) {
        int nRet = -1;
        if (symbolRate == mSymbolRate) {
            nRet = 0;
        } else if (symbolRate > MIN_DATE_VALUE) {
            nRet = mDtvPlayer.editSatelliteTP(mParentNetwork.getID(), getID(), getFrequency(),
                    symbolRate, getPolarity().ordinal(), getVersion().ordinal());
            if (nRet == 0) {
                mSymbolRate = symbolRate;
            }
        } else {
            Log.e(TAG, "error : set symbolRate is small than 0,and not set,frequency=" + symbolRate);
        }
        return nRet;
    }
    
    /**
     * 设置极化方式
     *
     */
    @Override
    public int setPolarity(EnPolarity polarity) {
        int nRet = -1;
        // A null polarity returns -1 without logging or calling the player.
        if (polarity != null) {
            if (polarity == mPolarity) {
                nRet = 0;
            } else {
                nRet = mDtvPlayer.editSatelliteTP(mParentNetwork.getID(), getID(), getFrequency(),
                        getSymbolRate(), polarity.ordinal(), getVersion().ordinal());
                if (nRet == 0) {
                    mPolarity = polarity;
                }
            }
        }
        return nRet;
    }
    
    /**
     * 获取极化方式
     *
     */
    @Override
    public EnPolarity getPolarity() {
        return mPolarity;
    }
    
    /**
     * 获取版本
     *
     */
    @Override
    public EnVersionType getVersion() {
        return mVersion;
    }
    
    /**
     * 设置版本
     *
     */
    @Override
    public int setVersion(EnVersionType version) {
        int nRet = -1;
        // A null version returns -1 without logging or calling the player, as in setPolarity.
        if (version != null) {
            if (mVersion == version) {
                nRet = 0;
            } else {
                nRet = mDtvPlayer.editSatelliteTP(mParentNetwork.getID(), getID(),
                        getFrequency(), getSymbolRate(),
                        getPolarity().ordinal(), version.ordinal());
                if (nRet == 0) {
                    mVersion = version;
                }
            }
        }
        return nRet;
    }
    
    /**
     * 获取频点所属网络
     *
     */
    @Override
    public Network getBelongNetwork() {
        return mParentNetwork;
    }
    
    /**
     * 获取网络类型
     *
     */
    @Override
    public EnNetworkType getNetworkType() {
        return EnNetworkType.SATELLITE;
    }
}
