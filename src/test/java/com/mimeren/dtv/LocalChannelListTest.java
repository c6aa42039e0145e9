package com.mimeren.dtv;

import static org.junit.Assert.assertEquals;

import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.channel.ChannelFilter;
import com.mimeren.dtv.channel.LocalChannelList;
import com.ralmeren.util.DtvPreChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalChannelListTest {
    private static final int ATV_GROUP = 372;

    private final LocalDTV mDtv = (LocalDTV) DTV.getInstance(DtvPreChannel.DTV_PLUGIN_NAME);

    @Test
    public void analogListKeepsNamesUpTo32CharactersItself() {
        LocalChannelList atv = new LocalChannelList(mDtv, ATV_GROUP, new ChannelFilter());
        assertEquals(0, atv.setListName("Antenna"));
        assertEquals(-1, atv.setListName("x".repeat(33)));
        assertEquals(-1, atv.setListName(null));
        assertEquals("Antenna", atv.getListName());
    }

    @Test
    public void moveAndSwapCheckPositionsBeforeThePlayer() {
        LocalChannelList dtvList = new LocalChannelList(mDtv, 1, new ChannelFilter());
        assertEquals(0, dtvList.move(3, 3));
        assertEquals(0, dtvList.swap(2, 2));
        assertEquals(-2, new LocalChannelList(mDtv, ATV_GROUP, new ChannelFilter()).move(0, 1));
    }
}
