/*
 * Tests LocalChannelList, along with the channel manager's listing and its channel creation. The
 * first two tests use the registered DTV instance. The others wrap the in-memory Device with
 * dtvOn, so its channel and multiplex answers stay under test control.
 */
package com.mimeren.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.channel.ChannelFilter;
import com.hisilicon.dtv.channel.ChannelList;
import com.hisilicon.dtv.channel.ChannelManager;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.mimeren.dtv.channel.ChannelNode;
import com.mimeren.dtv.channel.LocalChannelList;
import com.mimeren.dtv.channel.LocalFilter;
import com.mimeren.dtv.network.Cable;
import com.mimeren.dtv.network.LocalDVBCChannelDot;
import com.ralmeren.util.DtvPreChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalChannelListTest {
    /**
     * The group ID the tests pass for the analog list, whose rules differ from a digital group's.
     */
    private static final int ATV_GROUP = 372;

    /**
     * The registered instance, which its own device answers.
     */
    private final LocalDTV mDtv = (LocalDTV) DTV.getInstance(DtvPreChannel.DTV_PLUGIN_NAME);

    @Test
    public void analogListKeepsNamesUpTo32CharactersItself() {
        LocalChannelList atv = new LocalChannelList(mDtv, ATV_GROUP, new ChannelFilter());
        // Names of up to 32 characters are accepted with 0. A name of 33 characters, or null,
        // returns -1 and keeps the earlier name.
        assertEquals(0, atv.setListName("Antenna"));
        assertEquals(-1, atv.setListName("x".repeat(33)));
        assertEquals(-1, atv.setListName(null));
        assertEquals("Antenna", atv.getListName());
    }

    @Test
    public void moveAndSwapCheckPositionsBeforeThePlayer() {
        LocalChannelList dtvList = new LocalChannelList(mDtv, 1, new ChannelFilter());
        // A move or swap onto the same position is accepted with 0.
        assertEquals(0, dtvList.move(3, 3));
        assertEquals(0, dtvList.swap(2, 2));
        // The analog group refuses a move with -2.
        assertEquals(-2, new LocalChannelList(mDtv, ATV_GROUP, new ChannelFilter()).move(0, 1));
    }

    /**
     * The device: one digital group of three channels, no list for a range past its end; a new
     * multiplex gets the next row ID (1, 2, ...), and a channel created on it the ID 100 + that.
     */
    static class Device extends HiDtvMediaPlayer {
        /**
         * Counter used by addTP, so the first stored multiplex gets ID 1.
         */
        int mNextTpId = 1;

        Device() {
            super(DtvPreChannel.DTV_PLUGIN_NAME);
        }

        @Override
        public int getChannelGroup(LocalFilter filter) {
            return 1;
        }

        @Override
        public List<ChannelNode> getChannelList(int groupType, int start, int count) {
            if (start >= 3) {
                // The device returns null rather than an empty list past the end, so the list code
                // has to cope with both.
                return null;
            }
            List<ChannelNode> group = new ArrayList<>();
            // Channel IDs run 1 to 3 by position, so start 2 with count 2 yields only channel 3.
            for (int i = start; i < Math.min(3, start + count); i++) {
                ChannelNode node = new ChannelNode();
                node.channelID = i + 1;
                group.add(node);
            }
            return group;
        }

        @Override
        public int addTP(EnNetworkType type, int deliverId, Multiplex tp) {
            ((LocalDVBCChannelDot) tp).setID(mNextTpId++);
            return 0;
        }

        @Override
        public ChannelNode createChannel(Multiplex multiplex) {
            ChannelNode node = new ChannelNode();
            node.channelID = 100 + multiplex.getID();
            return node;
        }
    }

    /**
     * Routes all of a LocalDTV's device calls to the given device.
     */
    private static LocalDTV dtvOn(final HiDtvMediaPlayer device) {
        return new LocalDTV(DtvPreChannel.DTV_PLUGIN_NAME) {
            @Override
            public HiDtvMediaPlayer getHiDtvMediaPlayer() {
                return device;
            }
        };
    }

    @Test
    public void pagingPastTheEndOfADigitalListGivesNoChannels() {
        ChannelList list = dtvOn(new Device()).getChannelManager().getChannelList(new ChannelFilter());
        // Positions 2 and 3 are requested, but only position 2 exists, so one channel comes back.
        assertEquals(1, list.getChannels(2, 2).size());
        // A start of 3 makes the device return null, which must come back as an empty list.
        assertEquals(0, list.getChannels(3, 2).size());
    }

    @Test
    public void channelIsCreatedOnAStoredMultiplexNotOnAnUnstoredOne() {
        Device device = new Device();
        ChannelManager manager = dtvOn(device).getChannelManager();
        Cable cable = new Cable(device, 0, "DE", true);
        Channel created = manager.createChannel(cable.createMultiplex());
        // 101 shows that createMultiplex stored the multiplex through addTP, which gave it ID 1,
        // and that createChannel then used that ID.
        assertEquals(101, created.getChannelID());
        // A temporary multiplex never goes through addTP, and no channel is created on it.
        assertNull(manager.createChannel(cable.createTmpMultiplex()));
    }
}
