/*
 * Holds the player and the id of the tuner this scan status belongs to; both are set once, at
 * construction.
 */
package com.mimeren.dtv.network;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.network.ScanStatus;

/**
 * Scan status of one tuner.
 */
public class LocalScanStatus extends ScanStatus {
    private HiDtvMediaPlayer mDtvPlayer = null;
    private int mTunerID;

    public LocalScanStatus(HiDtvMediaPlayer dtvPlayer, int tunerID) {
        mDtvPlayer = dtvPlayer;
        mTunerID = tunerID;
    }
}
