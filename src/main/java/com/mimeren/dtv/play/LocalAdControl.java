/*
 * Binds audio description control to a player and a player id, both fixed at construction;
 * mPlayerID is -1 only until the constructor assigns it.
 */
package com.mimeren.dtv.play;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.play.AdControl;

/**
 * Audio description control of one player.
 */
public class LocalAdControl extends AdControl {
	private HiDtvMediaPlayer mDtvMediaPlayer = null;
	private int mPlayerID = -1;

	public LocalAdControl(HiDtvMediaPlayer dtvMediaPlayer, int playerID) {
		mDtvMediaPlayer = dtvMediaPlayer;
		mPlayerID = playerID;
	}
}
