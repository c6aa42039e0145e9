/*
 * Drives one recording slot through the HiDtvMediaPlayer, using the record ID given at
 * construction. start checks its arguments, remembers the channel, file and duration, and asks the
 * player to record; stop clears that remembered state and stops the slot. Status, elapsed time and
 * tuner are queried from the player by record ID. The getters for channel, file and duration
 * return their remembered values only while the player reports the slot as running.
 */
package com.mimeren.dtv.record;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.mimeren.dtv.hardware.LocalTuner;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.hardware.Tuner;
import com.hisilicon.dtv.network.si.TimeManager;
import com.hisilicon.dtv.record.PVREncryption;
import com.hisilicon.dtv.record.Recorder;

import java.io.File;

public class LocalRecorder extends Recorder {

    private static final String TAG = "LocalRecorder";

    /**
     * Player status codes from RUNNING_STATUS up to but excluding FINISHED_STATUS, that is 2 and
     * 3, count as running.
     */
    private static final int RUNNING_STATUS = 2;

    private static final int FINISHED_STATUS = 4;

    private HiDtvMediaPlayer mHiDtvMediaPlayer = null;

    private TimeManager mTimeManager = null;

    /**
     * Minimum duration kept for a positive request shorter than this.
     */
    private static final int DEFAULT_RECORD_TIME = 60;

    private File mRecordFile = null;

    /**
     * Slot number passed to every player call for this recorder.
     */
    private int mRecordID = -1;

    private int mDuration = -1;

    private Channel mChannel = null;

    public LocalRecorder(LocalDTV dtv, int recordID) {
        Log.v(TAG, "LocalDTV construct");
        mHiDtvMediaPlayer = dtv.getHiDtvMediaPlayer();
        mTimeManager = dtv.getNetworkManager().getTimeManager();
        mRecordID = recordID;
    }

    @Override
    public int start(Channel channel, File file, int nDuration) {

        Log.v(TAG, "start()");
        int ret = -1;
        // A negative duration or a null channel or file returns -1; a duration of 0 is accepted
        // and stays 0.
        if (nDuration < 0 || null == channel || null == file) {
            Log.e(TAG, "start error,please check the param");
            ret = -1;
        } else {
            int channelID = channel.getChannelID();
            mRecordFile = file;
            mDuration = nDuration;
            // For example, a request of 30 is stored as 60, which is what getDuration reports;
            // recordStart below receives nDuration exactly as given.
            if (mDuration < DEFAULT_RECORD_TIME && mDuration > 0) {
                mDuration = DEFAULT_RECORD_TIME;
            }
            mChannel = channel;
            ret = mHiDtvMediaPlayer.recordStart(mRecordID, channelID, file.getAbsolutePath(), nDuration);
        }
        return ret;
    }

    @Override
    public int start(Channel channel, File file, int nDuration, PVREncryption encryption) {
        Log.v(TAG, "start()");
        int ret = -1;
        if (nDuration < 0 || null == channel || null == file) {
            Log.e(TAG, "start error,please check the param");
            ret = -1;
        } else {
            int channelID = channel.getChannelID();
            mRecordFile = file;
            mDuration = nDuration;
            if (mDuration < DEFAULT_RECORD_TIME && mDuration > 0) {
                mDuration = DEFAULT_RECORD_TIME;
            }
            mChannel = channel;
            ret = mHiDtvMediaPlayer.recordStart(mRecordID, channelID, file.getAbsolutePath(), nDuration, encryption);
        }
        return ret;
    }

    @Override
    public Channel getChannel() {
        Log.v(TAG, "getChannel()");

        // Returns the remembered channel only while the player reports the slot as running, and
        // null in every other state.
        if (EnStatus.RUNNING == getRecordStatus()) {
            return mChannel;
        } else {
            return null;
        }
    }

    @Override
    public File getRecordFile() {
        Log.v(TAG, "getRecordFile()");

        if (EnStatus.RUNNING == getRecordStatus()) {
            return mRecordFile;
        } else {
            return null;
        }
    }

    @Override
    public int stop() {
        Log.v(TAG, "stop()");
        // Local state is cleared before the player call, so it is gone even if stopping fails.
        mRecordFile = null;
        mDuration = -1;
        mChannel = null;

        return mHiDtvMediaPlayer.stopRecord(mRecordID);
    }

    @Override
    public Tuner getTuner() {
        Log.v(TAG, "getTuner()");

        int tunerID = mHiDtvMediaPlayer.getRecordTuner(mRecordID);
        // A tuner ID of -1 from the player means no tuner is attached, so null is returned.
        if (-1 == tunerID) {
            return null;
        }
        return new LocalTuner(mHiDtvMediaPlayer, tunerID);
    }

    @Override
    public int getAlreadyRecordTime() {
        Log.v(TAG, "getAlreadyRecordTime()");

        return mHiDtvMediaPlayer.getAlreadyRecordTime(mRecordID);
    }

    @Override
    public int getDuration() {
        Log.v(TAG, "getDuration()");

        if (EnStatus.RUNNING == getRecordStatus()) {
            return mDuration;
        } else {
            return -1;
        }
    }

    @Override
    public EnStatus getRecordStatus() {
        Log.v(TAG, "getRecordStatus()");
        EnStatus enStatus = EnStatus.UNSTART;
        int retval = mHiDtvMediaPlayer.getRecordStatus(mRecordID);
        // Maps a player code to an EnStatus: 2 or 3 gives RUNNING, and any other value, including
        // 4, gives UNSTART.
        if (retval < FINISHED_STATUS && retval >= RUNNING_STATUS) {
            enStatus = EnStatus.RUNNING;
        }
        return enStatus;
    }

    public int getRecordID() {
        Log.v(TAG, "getRecordID(recordID = " + mRecordID + ")");
        return mRecordID;
    }
}
