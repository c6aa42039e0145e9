package com.mimeren.dtv.hardware;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.channel.EnTableType;
import com.hisilicon.dtv.hardware.Antenna;
import com.hisilicon.dtv.hardware.LNBData;
import com.hisilicon.dtv.hardware.Motor;
import com.hisilicon.dtv.hardware.Tuner;

/**
 * Holds the settings of one satellite's antenna. Each setter that talks to the player updates its
 * cached field only when the player returns 0, so the cache holds only values the player accepted.
 * Passing the value already cached returns 0 without a player call. A null argument returns -1.
 */
public class LocalAntenna extends Antenna {
	private static final String TAG = "LocalAntenna";
	private static final int MIN_POSITION_VALUE = 1;
    private static final int MAX_POSITION_VALUE = 63;
    /**
     * Marks an unset ID. getTuner returns null while the tuner or satellite ID equals it.
     */
    private static final int DATA_ID_INVALIDATE = -1;
	private HiDtvMediaPlayer mDtvPlayer = null;
	private EnSwitchType m22kSwitch = EnSwitchType.OFF;
	private EnToneBurstSwitchType mToneBurstSwtich = EnToneBurstSwitchType.AUTO;
	private EnSwitchType m12VSwtich = EnSwitchType.OFF;
	private EnDiSEqCType mDiSEqCType = EnDiSEqCType.NONE;
	private EnDiSEqC10Port mDiSEqC10Port = EnDiSEqC10Port.NONE;
	private EnFilterPolarity mPolarity = EnFilterPolarity.AUTO;
	private EnDiSEqC11Port mDisEqC11Port = EnDiSEqC11Port.NONE;
	private EnLNBPowerSwitch mLnbPowerSwitch = EnLNBPowerSwitch.OFF;
	private Motor.EnMotorType mMotorType = Motor.EnMotorType.NONE;
	private LNBData mLnbData;
	/**
	 * Stays -1 until setData or setMotorPositionID stores a position.
	 */
	private int mPositionIndex = DATA_ID_INVALIDATE;
	private int mSatelliteID;
	private int mTunerId = 0;
	private LocalTuner mLocalTuner = null;
	
	public LocalAntenna(HiDtvMediaPlayer player,int satelliteID){
		mDtvPlayer = player;
		mSatelliteID = satelliteID;
		Log.i(TAG, "=== mSatelliteID="+mSatelliteID);
	}
	
	/**
	 * Overwrites every cached field directly, with no player calls and no range or null checks.
	 * The hardware is not touched here, and nPosistion is stored even outside 1..63.
	 */
	public void setData(
			EnSwitchType sw22k, 
			EnToneBurstSwitchType tone,
			EnSwitchType sw12V,
			EnLNBPowerSwitch swLnb,
			LNBData lnbData,
			EnDiSEqCType dtype,
			EnDiSEqC10Port port10,
			EnFilterPolarity enPol,
			EnDiSEqC11Port port11,
			Motor.EnMotorType mtype,
			int nPosistion){
		Log.i(TAG, "=== setData="+mSatelliteID);
		m22kSwitch=sw22k;
		mToneBurstSwtich=tone;
		m12VSwtich=sw12V;
		mLnbPowerSwitch = swLnb;
		mLnbData = lnbData;
		mDiSEqCType=dtype;
		mDiSEqC10Port=port10;
		mPolarity=enPol;
		mDisEqC11Port=port11;
		mMotorType = mtype;
		mPositionIndex=nPosistion;
	}
	
	/**
	 * obtain the DiSEqC1_1 port receiving the signal from the satellite dish for 12V power/DiSEqC protocol
	 * 
	 * @return EnDiSEqC11Port one of DiSEqC1_1 port.
	 */
	@Override
	public EnDiSEqC11Port getDiSEqC11Port() {
		return this.mDisEqC11Port;
	}

	/**
	 * obtain the DiSEqC1_0 port receiving the signal from the satellite dish
	 * 
	 * @return EnDiSEqC10Port one of DiSEqC1_0 port.
	 */
	@Override
	public EnDiSEqC10Port getDiSEqC10Port() {
		return this.mDiSEqC10Port;
	}

	/**
	 * obtain the DiSEqC version
	 * 
	 * @return EnDiSEqCType one of DiSEqC version.
	 */
	@Override
	public EnDiSEqCType getDiSEqCType() {
		return this.mDiSEqCType;
	}
	
	/**
	 * set the motor position id for the selected policy(USALS or DiSEqC_1_2).
	 * 
	 * @param position the motor position id.
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setMotorPositionID(int position) {
	    int nRet = -1;
        // Only 1..63 is accepted, so 0 and 64 both return -1. This only records the index; it does
        // not move the dish.
        if (position >= MIN_POSITION_VALUE && position <= MAX_POSITION_VALUE) {
            mPositionIndex = position;
            nRet = 0;
        } else {
            Log.e(TAG, "error : the position is not correct value(0--63) so not set,position=" + position);
        }

        return nRet;
	}

	/**
	 * move dish to the stored position id. 
	 *
	 * @param position the motor position id 
	 * @return 0 on success, -1 on failure.
	 */	
	@Override
	public int gotoMotorPositionID(int position) {
	    int nRet = -1;
        if (position >= MIN_POSITION_VALUE && position <= MAX_POSITION_VALUE) {
            // The motor is commanded even for the recorded index, which setMotorPositionID and
            // setData only store. A successful move leaves mPositionIndex unchanged.
            nRet = mDtvPlayer.gotoMotorPosition(mTunerId, position);
        } else {
            Log.e(TAG, "error : the position is not correct value(0--63) so not set,position=" + position);
        }

        return nRet;
	}
	
	/**
	 * obtain the satellite index
	 *
	 * @return the satellite index
	 */
	@Override
	public int getSatelliteID() {
		return this.mSatelliteID;
	}
	
	/**
	 * obtain the parameters for local oscillator frequencies
	 *
	 * @return LNBData the LNBData
	 */	
	@Override
	public LNBData getLNBData() {
		return this.mLnbData;
	}
	
	/**
	 * set the parameters for local oscillator frequencies
	 *
	 * @param lnbData the parameters for local oscillator frequencies
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setLNBData(LNBData lnbData) {
	    int nRet = -1;
        if (lnbData != null) {
            // The LNB type and band are sent as enum ordinals, so reordering those constants
            // changes what the player receives.
            nRet = mDtvPlayer.setLNBParameter(this.mSatelliteID,mTunerId,
            		lnbData.getLNBTYPE().ordinal(),
            		lnbData.getLowLO(),
            		lnbData.getHighLO(),
            		lnbData.getLNBBAND().ordinal());
            // The cached LNBData is replaced only after the player accepts it.
            if(nRet==0){
            	mLnbData = lnbData;
            }
        }
        return nRet;
	}
	
	/**
	 * obtain the LNB power supply policy for a particular satellite and feedhorn
	 *
	 * @return EnLNBPowerSwitch the enum LNB power supply policy.
	 */	
	@Override
	public EnLNBPowerSwitch getLNBPower() {
		return this.mLnbPowerSwitch;
	}
	
	/**
	 * set the LNB power supply policy for the satellite feedhorn
	 *
	 * @param enLNBPower the enum LNB power supply policy.
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setLNBPower(EnLNBPowerSwitch enLNBPower) {
	    int nRet = -1;
        if (enLNBPower != null) {

            // The player is not called when the policy is unchanged.
            if (enLNBPower != mLnbPowerSwitch) {
                nRet = mDtvPlayer.setLNBPower(mSatelliteID, mTunerId, enLNBPower.ordinal());
                if (nRet == 0) {
                    this.mLnbPowerSwitch = enLNBPower;
                }
            } else {
                nRet = 0;
            }
        }

        return nRet;
	}
	
	/**
	 * obtain the motor position id for the selected policy(USALS or DiSEqC_1_2)
	 *
	 * @return int the motor position id
	 */
	@Override
	public int getMotorPositionID() {
		return this.mPositionIndex;
	}
	
	/**
	 * obtain the type of motor
	 *
	 * @return EnMotorType the type of motor
	 */	
	@Override
	public Motor.EnMotorType getMotorType() {
		return this.mMotorType;
	}
	
	/**
	 * set the type of motor
	 *
	 * @param motoType the type of motor.
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setMotorType(Motor.EnMotorType motoType) {
	    int nRet = -1;

        if (motoType != null) {
            if (mMotorType == motoType) {
                nRet = 0;
            } else {
                nRet = mDtvPlayer.setMotorType(mSatelliteID, motoType.ordinal());
                if (nRet == 0) {
                    this.mMotorType = motoType;
                }
            }
        }
        return nRet;
	}
	
	/**
	 * save the antenna data to the satellite table
	 *
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int save() {
		// The satellite table is saved only when editAntenna returns 0. Otherwise the edit's code
		// is returned and nothing is saved.
		int nRet = -1;
		nRet= mDtvPlayer.editAntenna(this);
		if(nRet==0){
			nRet = mDtvPlayer.saveTable(EnTableType.SATELLITE);
		}
        return nRet;
	}
	
	/**
	 * recover the antenna data
	 * 
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int recover() {
		// The result of restoreTable is ignored. The value returned comes only from
		// getAntennaData(this).
		mDtvPlayer.restoreTable(EnTableType.SATELLITE);
		return mDtvPlayer.getAntennaData(this);
	}
	
	/**
	 * obtain the object of tuner which is the instance of abstract class Tuner
	 *
	 * @return Tuner the object of tuner.
	 */
	public Tuner getTuner() {
		Tuner ret = null;
        // mTunerId starts at 0 and nothing in this class changes it, so only a satellite ID of -1
        // yields null here. The tuner is built once, with the satellite ID as its deliver ID, and
        // then reused.
        if (DATA_ID_INVALIDATE != mTunerId && DATA_ID_INVALIDATE != mSatelliteID) {
            if (mLocalTuner == null) {
                mLocalTuner = new LocalTuner(mDtvPlayer, mTunerId, mSatelliteID);
            }
            ret = mLocalTuner;
        }
        return ret;
	}
	
	/**
	 * obtain the tone burst
	 *
	 * @return EnToneBurstSwitchType the tone burst
	 */
	@Override
	public EnToneBurstSwitchType getToneBurstSwtich() {
		return this.mToneBurstSwtich;
	}
	
	/**
	 * set the tone burst
	 *
	 * @param switchtype the tone burst
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setToneBurstSwtich(EnToneBurstSwitchType switchtype) {
	    int nRet = -1;
        if (switchtype != null) {
            if (mToneBurstSwtich == switchtype) {
                nRet = 0;
            } else {
                nRet = mDtvPlayer.setToneBurstSwitch(mTunerId, switchtype.ordinal());
                if (nRet == 0) {
                    this.mToneBurstSwtich = switchtype;
                }
            }
        }
        return nRet;
	}
	
	/**
	 * obtain the 12V burst
	 *
	 * @return EnSwitchType the 12V burst
	 */
	public EnSwitchType get12VSwitch() {
		return this.m12VSwtich;
	}
	
	/**
	 * set the 12V burst
	 *
	 * @param switchtype the 12V burst
	 * @return 0 on success, -1 on failure.
	 */
	public int set12VSwitch(EnSwitchType switchtype) {
	    int nRet = -1;
        if (switchtype != null) {
            if (this.m12VSwtich == switchtype) {
                nRet = 0;
            } else {
                nRet = mDtvPlayer.set12VSwitch(mTunerId, switchtype.ordinal());
                if (nRet == 0) {
                    this.m12VSwtich = switchtype;
                }
            }
        }
        return nRet;
	}
	
	/**
	 * obtain the 22K burst
	 *
	 * @return EnSwitchType the 22K burst
	 */	
	@Override
	public EnSwitchType get22KSwitch() {
		return this.m22kSwitch;
	}
	
	/**
	 * set the 22K burst
	 *
	 * @param switchtype the 22K burst
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int set22KSwitch(EnSwitchType switchtype) {
	    int nRet = -1;
        if (switchtype != null) {
            if (switchtype == m22kSwitch) {
                nRet = 0;
            } else {
                nRet = mDtvPlayer.set22KSwitch(mTunerId, switchtype.ordinal());
                if (nRet == 0) {
                    this.m22kSwitch = switchtype;
                }
            }
        }
        return nRet;
	}
	
	/**
	 * set the DiSEqC1_1 port receiving the signal from the satellite dish for 12V power/DiSEqC protocol
	 *
	 * @param port the DiSEqC1_1 port
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setDiSEqC11Port(EnDiSEqC11Port port) {
	    int nRet = -1;
        if (port != null) {
            if (this.mDisEqC11Port == port) {
                nRet = 0;
            } else {
                nRet = mDtvPlayer.setDiSEqC11PortInfo(mTunerId, port.ordinal());
                if (nRet == 0) {
                    this.mDisEqC11Port = port;
                }
            }
        }
        return nRet;
	}
	
	/**
	 * set the DiSEqC1_0 port receiving the signal from the satellite dish
	 *
	 * @param port the DiSEqC1_0 port
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setDiSEqC10Port(EnDiSEqC10Port port) {
	    int nRet = -1;
        if (port != null) {
            if (this.mDiSEqC10Port == port) {
                nRet = 0;
            } else {
                // The cached 22K switch is sent along with the port, so the 22K value in effect is
                // the one cached at call time. Polarity is always sent as AUTO, not mPolarity.
                nRet = mDtvPlayer.setDiSEqC10PortInfo(mTunerId, port.ordinal(), m22kSwitch.ordinal(),
                        EnFilterPolarity.AUTO.ordinal());
                if (nRet == 0) {
                    this.mDiSEqC10Port = port;
                }
            }
        }
        return nRet;
	}
	
	/**
	 * set the DiSEqC version
	 *
	 * @param dType the DiSEqC version
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setDiSEqCType(EnDiSEqCType dType) {
	    int nRet = -1;

        if (dType != null) {
            // The DiSEqC type is only cached, with no player call. Any non-null type returns 0.
            if (this.mDiSEqCType == dType) {
                nRet = 0;
            } else {
                this.mDiSEqCType = dType;
                nRet = 0;
            }
        }

        return nRet;
	}
	
	/**
	 * obtain the enumerated type of the polarity of the dish received signal.
	 * 
	 * @return EnFilterPolarity one of polarity value.
	 */
	@Override
	public EnFilterPolarity getPolarity() {
		return this.mPolarity;
	}

	/**
	 * set the polarity of the dish received signal.
	 * 
	 * @param polarity one of polarity value.
	 * @return 0 on success, -1 on failure.
	 */
	@Override
	public int setPolarity(EnFilterPolarity polarity) {
	    int nRet = -1;

        // Polarity is only cached, with no player call.
        if (polarity != null) {
            this.mPolarity =polarity;
            nRet = 0;
        }

        return nRet;
	}
}
