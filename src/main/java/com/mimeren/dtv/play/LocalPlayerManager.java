package com.mimeren.dtv.play;

import android.util.Log;

import com.mimeren.dtv.LocalDTV;
import com.hisilicon.dtv.play.Player;
import com.hisilicon.dtv.play.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the LocalPlayer instances, at most two at a time.
 */
public class LocalPlayerManager extends PlayerManager {
	
	private final static String TAG = "LocalPlayerManager";
	private LocalDTV mLocalDTV = null;
	/* container to manager created player instance by this LocalPlayerManager */
	private ArrayList<Player> mPlayerList = null;

	/**
	 * Creates a new LocalPlayerManager object.
	 * @param localDTV 
	 *     LocalDTV instance
	 */
	public LocalPlayerManager(LocalDTV localDTV) {
		Log.v(TAG, "public LocalPlayerManager(LocalDTV localDTV)");
		mLocalDTV = localDTV;
		mPlayerList = new ArrayList<Player>();
	}

	public Player createPlayer() {
		
		if (mPlayerList == null) {
            mPlayerList = new ArrayList<Player>();
        }

		Player player = null;
		/*
		 * begin: new players can be only created when player number cached in playerList is less than 2,
		 * if caller want creating more than 2 players,caller should call 'destroyPlayer(player)'
		 * to destroy a cached player,then caller can create new players later.
		 */
		
		/*
		 * maximum number player is 2.
		 */
		if (2 > mPlayerList.size()) {
			int newPlayerID = obtainNewPlayerID();
			Log.v(TAG, "createPlayer:newPlayerID = " + newPlayerID);
			player = new LocalPlayer(mLocalDTV, newPlayerID);
			mPlayerList.add(player);
		} 
		
		/*
		 * end: if application software wants created more than 2 players,it should destroy 
		 * cached players firstly!
		 */
		
		return player;
	}
	
	/**
	 * IDs are only 0 or 1. An empty list gives 0. With one player, the new ID is 1 if that player
	 * holds 0, otherwise 0; so after destroying player 0 while player 1 remains, the next player
	 * gets 0 again. The ID rule assumes the list holds fewer than two players.
	 */
	private int obtainNewPlayerID() {
		int playerID = 0;
		int playerNum = mPlayerList.size();
		/* maximum 2 player number supported currently*/
		if (playerNum > 0) {
			// The cast holds because only createPlayer adds to the list, and it adds LocalPlayer
			// objects.
			LocalPlayer player = (LocalPlayer) mPlayerList.get(0);
			/* get  first player ID*/
			if (player.getPlayerID() == 0) {
				playerID = 1;
			}
		}
		return playerID;
	}

	public List<Player> getPlayers() {
		// The live list is returned, so callers that change it bypass the two-player limit.
		return mPlayerList;
	}

	/**
	 * Remove the player from the players list.
	 * <p>
	 * @param player the player need to destroy.	 
	 * @return the destroy result
	 * <ul>
	 * <li><b>0</b> means destroy success</li>
	 * <li><b>-1</b> means player mismatched</li>
	 * <li><b>-2</b> means destroying a NULL player</li>
	 * </ul>
	 */
	public int destroyPlayer(Player player) {
		int ret = -1;
		if (player != null) {
			// This only removes the player from the list; the player itself is not stopped or
			// released here.
			if (mPlayerList.remove(player)) {
				ret = 0;
			} else {
				Log.v(TAG, "delete player failure,reutrn -1.");
				return -1;
			}
		} else {
			Log.v(TAG, "deletePlayer:player == null,return -2.");
			return -2;
		}
		return ret;
	}
}
