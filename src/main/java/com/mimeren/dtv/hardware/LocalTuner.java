package com.mimeren.dtv.hardware;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.hardware.EnModulation;
import com.hisilicon.dtv.hardware.EnTunerStatus;
import com.hisilicon.dtv.hardware.Tuner;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;

/**
 * Wraps one tuner ID. It caches the multiplex from the last successful connect until the next
 * connect or disconnect.
 */
public class LocalTuner extends Tuner {
	private final static String TAG = "LocalTuner";
	private HiDtvMediaPlayer mDtvPlayer = null;
	private int mTunerID = 0;
	private Multiplex mMultiplexe = null;
	/**
	 * Stays -1 unless the three-argument constructor is used. It is passed to every tunerLock
	 * call.
	 */
	private int mDeliverID = -1;
	public LocalTuner(HiDtvMediaPlayer player,int nTunerID){
		mDtvPlayer= player;
		mTunerID = nTunerID;
	}
	public LocalTuner(HiDtvMediaPlayer player,int nTunerID,int nDeliverID){
		mDtvPlayer= player;
		mTunerID = nTunerID;
		mDeliverID = nDeliverID;
	}
	/**
	 * Obtain the bit error rate
	 * 
	 * @return the bit error rate
	 */
	@Override
	public int getBER() {
		return mDtvPlayer.getSignalBER(mTunerID);
	}
	
	/**
	 * Obtain the signal quality
	 * 
	 * @return the signal quality
	 */
	@Override
	public int getSignalQuality() {
		return mDtvPlayer.getSignalQuality(mTunerID);
	}
	
	/**
	 * Obtain the signal-to-noise ratio
	 * 
	 * @return the signal-to-noise ratio
	 */
	@Override
	public int getSNR() {
		return mDtvPlayer.getSignalSNR(mTunerID);
	}
	
	/**
	 * Obtain the signal strength
	 * 
	 * @return the signal strength
	 */
	@Override
	public int getSignalStrength() {
		return mDtvPlayer.getSignalStrength(mTunerID);
	}
	
	/**
	 * Obtain the modulation type of the signal
	 * 
	 * @return modulation
	 */
	@Override
	public EnModulation getModulation(){
		EnModulation ret = null;
		try{
			int nIndex = mDtvPlayer.getTunerModulation(mTunerID);
			// A negative index yields null. An index that valueOf rejects with
			// IndexOutOfBoundsException yields QAM64.
			if(nIndex>-1){
				ret = EnModulation.valueOf(nIndex);
			}
		}catch(IndexOutOfBoundsException e){
			ret = EnModulation.QAM64;
			Log.e(TAG,"getModulation error : "+e);
		}
		return ret;
	}
	
	/**
	 * Obtain the signal type of the tuning parameters
	 * 
	 * @return signal type
	 */
	@Override
	public EnNetworkType getSignalType(){
		EnNetworkType ret = null;
		try{
			int nIndex = mDtvPlayer.getTunerLockSignalType(mTunerID);
			if(nIndex>-1){
				ret = EnNetworkType.valueOf(nIndex);
			}
		}catch(IndexOutOfBoundsException e){
			// An index that valueOf rejects yields NONE. A negative index yields null.
			ret =EnNetworkType.NONE;
			Log.e(TAG," getSignalType error : "+e);
		}
		return ret;
	}
	
	/**
	 * Obtain the status of the tuner(locked or unlocked)
	 * 
	 * @return the status of the tuner
	 */
	@Override
	public EnTunerStatus getTunerStatus() {
		// A negative index yields UNKNOW. No exception is caught here, unlike getModulation.
		EnTunerStatus ret = EnTunerStatus.UNKNOW;
		int nIndex = mDtvPlayer.getTunerStatus(mTunerID);
		if(nIndex>-1){
			ret=EnTunerStatus.valueOf(nIndex);
		}
		return ret;
	}
	
	/**
	 * Obtain the lock information of the current tuners
	 * 
	 * @return the lock information
	 */
	@Override
	public Multiplex getTuningMultiplexe() {
		// Returns the multiplex from the last successful connect. Only when none is cached does it
		// ask the player.
		Multiplex retMultiplex = mMultiplexe;
		if(retMultiplex==null){
			retMultiplex = mDtvPlayer.getTunerLockMultiplexInfo(mTunerID);
		}
		return retMultiplex;
	}
	
	/**
	 * Obtain the ID of tuner
	 * 
	 * @return id
	 */
	@Override
	public int getTunerID(){
		return this.mTunerID;
	}
	
	/**
	 * Lock the tuner with the parameters of the multiplex
	 * 
	 * @param tuneParameter : the parameters of the multiplex
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int connect(Multiplex tuneParameter) {
		int nRet = -1;
		// The cache is cleared first, so a failed or null-argument connect never leaves the
		// previous multiplex to be returned.
		mMultiplexe=null;
		if(tuneParameter==null){
			Log.e(TAG,"error : the parameter tuneParameter is null");
		}else{
			// Connects with a timeout of 0 and the motor enabled.
			int connectTimeOut = 0;
			boolean bMotorUsed = true;
			nRet = mDtvPlayer.tunerLock(mTunerID,tuneParameter,mDeliverID,connectTimeOut,bMotorUsed);
			if(nRet==0){
				mMultiplexe=tuneParameter;
			}
		}
		return nRet;
	}
	
	/**
	 * Lock the tuner with the parameters of the multiplex
	 * 
	 * @param tuneParameter : the parameters of the multiplex
	 * 		  connectTimeOut :time out
	 * 		  bMotorUsed : judge motor used information
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int connect(Multiplex tuneParameter,int connectTimeOut, boolean bMotorUsed){
		int nRet = -1;
		mMultiplexe = null;
		if(tuneParameter==null){
			Log.e(TAG,"error : the parameter tuneParameter is null");
		}else{
			nRet = mDtvPlayer.tunerLock(mTunerID,tuneParameter,mDeliverID,connectTimeOut,bMotorUsed);
			if(nRet==0){
				mMultiplexe = tuneParameter;
			}
		}
		return nRet;
	}
	
	/**
	 * Unlock the tuner
	 * 
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int disconnect() {
		// The cache is cleared whether or not the unlock succeeds.
		mMultiplexe = null;
		return mDtvPlayer.tunerUnlock(mTunerID);
	}
}
