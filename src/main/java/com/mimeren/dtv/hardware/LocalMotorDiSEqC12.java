package com.mimeren.dtv.hardware;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.hardware.Motor;
import com.hisilicon.dtv.hardware.MotorDiSEqC12;

/**
 * Every command needs a tuner ID other than -1. Otherwise it returns -1 without calling the
 * player.
 */
public class LocalMotorDiSEqC12 extends MotorDiSEqC12 {
	private static final String TAG = "LocalMotorDiSEqC12";
	private static final int POSITION_INDEX_MIN = 1;
	private static final int POSITION_INDEX_MAX = 63;
	private static final int INVALIDATE_TUNER_ID = -1;
	private static final int MAX_LATITUDE = 1800;
    private static final int MAX_LONGTITUDE = 3600;
	private HiDtvMediaPlayer mDtvPlayer = null;
	private int mTunerId = INVALIDATE_TUNER_ID;
	LocalMotorDiSEqC12(HiDtvMediaPlayer player,int nTunerId){
		mDtvPlayer = player;
		mTunerId = nTunerId;
	}
	/**
	 * set the flag for automatically moving the dish back to the saved position after a channel change
	 * 
	 * @param isAutoRolation the flag for automatically moving the dish back to the saved position
	 *                       after a channel change
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int setAutoRolationSwitch(boolean isAutoRolation){
	    int nRet = -1;
        if (INVALIDATE_TUNER_ID != mTunerId) {
            nRet = mDtvPlayer.setMotorAutoRotationSwitch(mTunerId, isAutoRolation);
        }

        return nRet;
	}
	
	/**
	 * set the position as limit for DiSEqC 1_2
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
	 * move dish to the zero position
	 * 
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int gotoZero(){
	    int nRet = -1;
        if (INVALIDATE_TUNER_ID != mTunerId) {
            // Position 0 is the zero position, outside the 1..63 range that storePos accepts.
            nRet = mDtvPlayer.gotoMotorPosition(mTunerId, 0);
        }
        return nRet;
	}
	
	/**
	 * recalculate the motor positions for the given longitude and latitude
	 * 
	 * @param position
	 * @param nLongitude
	 * @param nLatitude
	 * @param value4
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public  int recalculate(int position,int nLongitude,int nLatitude,int value4){
		int nRet = -1;
        if (INVALIDATE_TUNER_ID != mTunerId) {
            // position must be 0..63 but is not passed on. Longitude must be 0..3599 and latitude
            // 0..1799, the same bounds LocalMotorUSALS uses. value4 is passed through unchecked.
            if (position >= 0 && position <= POSITION_INDEX_MAX && nLongitude < MAX_LONGTITUDE && nLongitude >= 0
                    && MAX_LATITUDE > nLatitude && nLatitude >= 0) {
                nRet = mDtvPlayer.motorRecalculate(mTunerId, nLongitude, nLatitude, value4);
            }
        }
        return nRet;
	}
	
	/**
	 * store the position corresponding to positionid for DiSEqC 1_2
	 * 
	 * @param positionid
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int storePos(int positionid){
		int nRet = -1;

        // Only IDs 1..63 can be stored, so 0 returns -1.
        if (INVALIDATE_TUNER_ID != mTunerId && positionid >= POSITION_INDEX_MIN && positionid <= POSITION_INDEX_MAX) {
            nRet = mDtvPlayer.storeMotorPosition(mTunerId, positionid);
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
	 * reset the motor
	 * 
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public  int reset(){
	    int nRet = -1;
        if (INVALIDATE_TUNER_ID != mTunerId) {
            nRet = mDtvPlayer.resetMotor(mTunerId);
        }
        return nRet;
	}
	
	/**
	 * move dish to a previously saved position corresponding to positionid.
	 * 
	 * @param positionid
	 * @return 0 on success, -1 on failure.           
	 */
	@Override
	public int gotoPos(int positionid) {
	    int nRet = -1;
        if (INVALIDATE_TUNER_ID != mTunerId) {
            // Unlike storePos, positionid is passed on with no range check.
            nRet = mDtvPlayer.gotoMotorPosition(mTunerId, positionid);
        }
        return nRet;
	}
}
