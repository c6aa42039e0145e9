/*
 * Binds time-shift info to a player and a player id, both fixed at construction; mPlayerID is -1
 * only until the constructor assigns it.
 */
package com.mimeren.dtv.play;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.play.TimeShiftInfo;

/**
 * Time-shift info of one player.
 */
public class LocalTimeShift extends TimeShiftInfo {
	private HiDtvMediaPlayer mDtvMediaPlayer = null;
	private int mPlayerID = -1;

	public LocalTimeShift(HiDtvMediaPlayer dtvMediaPlayer, int playerID) {
		mDtvMediaPlayer = dtvMediaPlayer;
		mPlayerID = playerID;
	}
}
