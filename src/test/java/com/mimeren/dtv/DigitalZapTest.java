/*
 * Runs LocalDTV's channel list, player, EPG and satellite code against HiDtvMediaPlayer subclasses
 * that answer from memory and record the calls they get. Each test either overrides
 * getHiDtvMediaPlayer in an anonymous LocalDTV or hands the device to Satellite directly, so the
 * calls land on the test device. The checks then read that device's recorded plays and motor
 * moves.
 */
package com.mimeren.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.channel.ChannelFilter;
import com.hisilicon.dtv.channel.EnTVRadioFilter;
import com.hisilicon.dtv.epg.EPGEvent;
import com.hisilicon.dtv.epg.EPGEventFilter;
import com.hisilicon.dtv.hardware.Antenna;
import com.mimeren.dtv.channel.ChannelNode;
import com.mimeren.dtv.channel.LocalFilter;
import com.mimeren.dtv.epg.LocalEPG;
import com.mimeren.dtv.epg.LocalEPGEvent;
import com.mimeren.dtv.network.Satellite;
import com.mimeren.dtv.play.LocalPlayer;
import com.mimeren.dtv.play.LocalPlayerManager;
import com.ralmeren.util.DtvPreChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DigitalZapTest {

    /** The device: channels 1 to 3 of DVB service types 0x01 (TV), 0x02 (radio), 0x19 (HD TV). */
    static class Device extends HiDtvMediaPlayer {
        /**
         * Node IDs are 1, 2 and 3, in the order of serviceTypes.
         */
        final List<ChannelNode> mChannels = new ArrayList<>();
        final List<Integer> mPlayed = new ArrayList<>();
        /**
         * Written by getChannelGroup and read by getChannelList, so the group must be requested
         * before the list.
         */
        LocalFilter mGroupFilter;

        Device() {
            super(DtvPreChannel.DTV_PLUGIN_NAME);
            int[] serviceTypes = {0x01, 0x02, 0x19};
            for (int i = 0; i < serviceTypes.length; i++) {
                ChannelNode node = new ChannelNode();
                node.channelID = i + 1;
                node.serviceType = serviceTypes[i];
                mChannels.add(node);
            }
        }

        @Override
        public int getChannelGroup(LocalFilter filter) {
            mGroupFilter = filter;
            return 1;
        }

        @Override
        public List<ChannelNode> getChannelList(int groupType, int start, int count) {
            List<ChannelNode> group = new ArrayList<>();
            for (ChannelNode node : mChannels) {
                // An empty serviceTypeList lets every node through.
                if (mGroupFilter.serviceTypeList.isEmpty() || mGroupFilter.serviceTypeList.contains(node.serviceType)) {
                    group.add(node);
                }
            }
            // A page runs from start to start + count, cut at the group's end: start 0 and count
            // 10 over two nodes gives both.
            return group.subList(start, Math.min(group.size(), start + count));
        }

        @Override
        public int playById(int playerId, int channelId) {
            // Records every played channel ID in order and reports success as 0.
            mPlayed.add(channelId);
            return 0;
        }
    }

    /** The guide of every channel: 1500 one-minute events from second 0 on. */
    static class GuideDevice extends Device {
        @Override
        public List<EPGEvent> getEPGEvents(EPGEventFilter filter, int offset, int count) {
            long from;
            try {
                // The filter's start time is read from its private field by reflection.
                Field start = EPGEventFilter.class.getDeclaredField("mStartTime");
                start.setAccessible(true);
                from = ((Date) start.get(filter)).getTime();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // The events that start at or after the filter's start, from the offset on.
            List<EPGEvent> page = new ArrayList<>();
            // Event i runs from minute i to minute i + 1 and has ID i. A request from second 0
            // with offset 1000 therefore begins at event 1000, and a page ends after count events
            // or after event 1499.
            for (int i = (int) (from / 60000) + offset; i < 1500 && page.size() < count; i++) {
                LocalEPGEvent event = new LocalEPGEvent(this);
                event.setEventId(i);
                event.setStartTime(new Date(i * 60000L));
                event.setEndTime(new Date((i + 1) * 60000L));
                page.add(event);
            }
            return page;
        }
    }

    @Test
    public void tvFilterKeepsTvServicesAndThePlayerZapsFromOneToTheNext() {
        final Device device = new Device();
        LocalDTV dtv = new LocalDTV(DtvPreChannel.DTV_PLUGIN_NAME) {
            @Override
            public HiDtvMediaPlayer getHiDtvMediaPlayer() {
                return device;
            }
        };
        ChannelFilter tv = new ChannelFilter();
        tv.setGroupType(EnTVRadioFilter.TV);
        List<Channel> channels = dtv.getChannelManager().getChannelList(tv).getChannels(0, 10);
        // Service types 0x01 and 0x19 pass the TV filter and radio 0x02 does not, which leaves
        // channels 1 and 3.
        assertEquals(2, channels.size());

        LocalPlayer player = (LocalPlayer) new LocalPlayerManager(dtv).createPlayer();
        assertEquals(0, player.changeChannel(channels.get(0)));
        assertEquals(0, player.changeChannel(channels.get(1)));
        // The device's own channel IDs, 1 then 3, reach playById in zapping order.
        assertEquals(List.of(1, 3), device.mPlayed);
        // After zapping to channel 3, the previous TV channel is the very object returned for
        // channel 1.
        assertSame(channels.get(0), player.getPreviousChannel(EnTVRadioFilter.TV));
    }

    @Test
    public void guideOfAChannelHoldsEveryEventPastTheFirstPage() {
        final GuideDevice device = new GuideDevice();
        LocalDTV dtv = new LocalDTV(DtvPreChannel.DTV_PLUGIN_NAME) {
            @Override
            public HiDtvMediaPlayer getHiDtvMediaPlayer() {
                return device;
            }
        };
        Channel channel = dtv.getChannelManager().getChannelList(new ChannelFilter()).getChannels(0, 1).get(0);
        // The whole guide is requested in one call. Index 1000 holding event 1000 shows that the
        // pages after the first are joined in order, with none skipped or repeated.
        List<EPGEvent> events = channel.getEvents(0, 1500 * 60);
        assertEquals(1500, events.size());
        assertEquals(1000, events.get(1000).getEventId());
        // LocalEPG must give the same events for the channel.
        events = new LocalEPG(dtv).getEvents(channel, 0, 1500 * 60);
        assertEquals(1500, events.size());
        assertEquals(1000, events.get(1000).getEventId());
    }

    @Test
    public void dishMovesToTheMotorPositionRecordedForItsSatellite() {
        final List<Integer> moves = new ArrayList<>();
        Antenna antenna = new Satellite(new Device() {
            @Override
            public int gotoMotorPosition(int tunerId, int position) {
                moves.add(position);
                return 0;
            }
        }, 1, 0, 192, "Astra", true).getAntenna();
        assertEquals(0, antenna.setMotorPositionID(5));
        assertEquals(0, antenna.gotoMotorPositionID(5));
        // setMotorPositionID alone moves nothing; the goto call then drives the device to the
        // stored position 5.
        assertEquals(List.of(5), moves);
    }
}
