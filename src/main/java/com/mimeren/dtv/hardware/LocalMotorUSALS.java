package com.mimeren.dtv.hardware;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.config.DTVConfig;
import com.hisilicon.dtv.hardware.Motor;
import com.hisilicon.dtv.hardware.MotorUSALS;

/**
 * Coordinates are in tenths of a degree, so a longitude of 3599 means 359.9 degrees. The
 * constructor values only seed the cache; each getter refreshes it from DTVConfig.
 */
public class LocalMotorUSALS extends MotorUSALS {
	private static final String TAG = "LocalMotorUSALS";
    private static final String LOCAL_LONGITUDE_TAG = "u32LocalLongitude";
    private static final String LOCAL_LATITUDE_TAG = "u32LocalLatitude";
	private static final int MIN_LONGITUDE = 0;
    private static final int MAX_LONGITUDE = 3600;
	private static final int MIN_LATITUDE = 0;
    private static final int MAX_LATITUDE = 1800;
	private static final int INVALIDATE_TUNER_ID = -1;
	private HiDtvMediaPlayer mDtvPlayer = null;
	private DTVConfig mDTVConfig = null;
	private int mTunerId = INVALIDATE_TUNER_ID;
	private int mLocalLatitude = 0;
	private int mLocalLongitude = 0;
	LocalMotorUSALS(HiDtvMediaPlayer player,DTVConfig config,int nTunerId,
			int nLatitude,int nLongtitude){
		mDtvPlayer = player;
		mDTVConfig = config;
		mTunerId = nTunerId;
		mLocalLatitude = nLatitude;
		mLocalLongitude = nLongtitude;
	}
	
	/**
	 * obtain the Latitude (in 1/10 decimal degrees) of the satellite locator
	 *
	 * @return > = 0  the value of latitude
	 */
	@Override
	public int getLocalLatitude() {
	    // The cached value is passed as the second argument to getInt, and the result replaces the
	    // cache.
	    mLocalLatitude = mDTVConfig.getInt(LOCAL_LATITUDE_TAG, mLocalLatitude);
        return mLocalLatitude;
	}
	
	/**
	 * obtain the Longitude (in 1/10 decimal degrees) of the satellite locator
	 *
	 * @return > = 0  the value of longitude
	 */
	@Override
	public int getLocalLongitude() {
	    mLocalLongitude = mDTVConfig.getInt(LOCAL_LONGITUDE_TAG, mLocalLongitude);
		return mLocalLongitude;
	}
	
	/**
	 * set the latitude (in 1/10 decimal degrees) of the satellite locator
	 *
	 * @param nLatitude the latitude, 0 <= nLatitude < 1800
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setLocalLatitude(int nLatitude) {
	    int nRet = -1;
        // Accepts 0..1799. The new latitude is cached before the player call, so it stays cached
        // even when the call fails. The longitude sent with it is re-read through
        // getLocalLongitude.
        if (MAX_LATITUDE > nLatitude && nLatitude >= MIN_LATITUDE) {
            mLocalLatitude = nLatitude;
            nRet = mDtvPlayer.setLocalCoordinate(mTunerId, getLocalLongitude(), mLocalLatitude);
        }
        return nRet;
	}
	
	/**
	 * set the longitude (in 1/10 decimal degrees) of the satellite locator
	 *
	 * @param nLongitude the longitude, 0 <= nLongitude < 3600
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setLocalLongitude(int nLongitude) {
	    int nRet = -1;
        if (MAX_LONGITUDE > nLongitude && nLongitude >= MIN_LONGITUDE) {
            // Accepts 0..3599. Longitude is cached only when the player returns 0. The latitude
            // sent with it is re-read from config.
            nRet = mDtvPlayer.setLocalCoordinate(mTunerId, nLongitude, getLocalLatitude());
            if(nRet==0){
            	 mLocalLongitude = nLongitude;
            }
        }
        return nRet;
	}
	
	/**
	 * set the position as limit
	 * 
	 * @param limitype the enum motor limit type
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int setLimit(Motor.EnLimitType limitype){
	    int nRet = -1;
        if (limitype != null && INVALIDATE_TUNER_ID != mTunerId) {
            nRet = mDtvPlayer.setLimitPosition(mTunerId, limitype.ordinal());
        }
        return nRet;
	}
	
	/**
	 * move dish west or east
	 * 
	 * @param type the enum motor move type
	 * @param isMoveWest the direction of move, true is west, false is east
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int move(Motor.EnMotorMoveType type,boolean isMoveWest){
	    int nRet = -1;
        if (type != null && INVALIDATE_TUNER_ID != mTunerId) {
            nRet = mDtvPlayer.moveMotor(mTunerId, type, isMoveWest);
        }
        return nRet;
	}
	
	/**
	 * stop moving the dish
	 * 
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int stopMove(){
	    int nRet = -1;
        if (INVALIDATE_TUNER_ID != mTunerId) {
            nRet = mDtvPlayer.stopMoveMotor(mTunerId);
        }
        return nRet;
	}
	
	/**
	 * calculates the angle that faces towards a satellite at longitude angle, according
	 * to the local position.
	 * 
	 * @param nLongitude  the longitude
	 * @return angle  means succeed
	 *         -1		   means failed
	 */
	@Override
	public int calcAngle(int nLongitude) {
	    int nRet = -1;
        // On success the player's angle is returned; invalid input returns -1 without calling the
        // player.
        if (INVALIDATE_TUNER_ID != mTunerId && MAX_LONGITUDE > nLongitude && nLongitude >= MIN_LONGITUDE) {
            nRet = mDtvPlayer.calcSatelliteAngle(mTunerId, nLongitude);
        }
        return nRet;
	}
	/**
	 * move the dish towards the given angle
	 * 
	 * @param nAngle the angle, must be > 0
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public  int gotoAngle(int nAngle){
	    int nRet = -1;
        // Zero and negative angles are rejected with -1.
        if (INVALIDATE_TUNER_ID != mTunerId && nAngle > 0) {
            nRet = mDtvPlayer.gotoUSALSAngle(mTunerId, nAngle);
        }
        return nRet;
	}
	
	/**
	 * set the flag for automatically moving the dish back to the saved position after a
	 * channel change
	 * 
	 * @param isAutoRolation the flag for automatically moving the dish back to the saved position
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int setAutoRolationSwitch(boolean isAutoRolation) {
	    int nRet = -1;

        if (INVALIDATE_TUNER_ID != mTunerId) {
            nRet = mDtvPlayer.setMotorAutoRotationSwitch(mTunerId, isAutoRolation);
        }

        return nRet;
	}
}
