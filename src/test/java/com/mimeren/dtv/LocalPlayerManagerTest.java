/*
 * Checks LocalPlayerManager's limit of two players, its return codes and its reuse of player IDs.
 */
package com.mimeren.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.play.Player;
import com.mimeren.dtv.play.LocalPlayer;
import com.mimeren.dtv.play.LocalPlayerManager;
import com.ralmeren.util.DtvPreChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalPlayerManagerTest {

    @Test
    public void atMostTwoPlayersAndAFreedIdIsReused() {
        LocalPlayerManager manager = new LocalPlayerManager((LocalDTV) DTV.getInstance(DtvPreChannel.DTV_PLUGIN_NAME));
        Player first = manager.createPlayer();
        Player second = manager.createPlayer();
        // IDs are handed out from 0, so the second player gets 1, and a third request returns
        // null.
        assertEquals(1, ((LocalPlayer) second).getPlayerID());
        assertNull(manager.createPlayer());

        assertEquals(0, manager.destroyPlayer(first));
        // Destroying the same player twice gives -1 and destroying null gives -2; the freed ID 0
        // is then reused before any higher one.
        assertEquals(-1, manager.destroyPlayer(first));
        assertEquals(-2, manager.destroyPlayer(null));
        assertEquals(0, ((LocalPlayer) manager.createPlayer()).getPlayerID());
    }
}
