/*
 * Checks that a device event raised on another thread reaches a subscribed listener on the main
 * thread, and that it stops arriving after unSubScribeEvent.
 */
package com.mimeren.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.message.IDTVListener;
import com.ralmeren.util.DtvPreChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDTVTest {

    @Test
    public void signalEventReachesSubscriberOnMainLooperUntilUnsubscribed() throws Exception {
        DTV dtv = DTV.getInstance(DtvPreChannel.DTV_PLUGIN_NAME);
        assertTrue(dtv instanceof LocalDTV);
        final HiDtvMediaPlayer device = ((LocalDTV) dtv).getHiDtvMediaPlayer();
        final List<String> got = new ArrayList<>();
        // Records the event id in hex, the first parameter, and whether the call ran on the main
        // looper.
        IDTVListener listener = (id, param1, param2, obj) ->
                got.add(Integer.toHexString(id) + ":" + param1 + ":" + (Looper.myLooper() == Looper.getMainLooper()));

        dtv.subScribeEvent(0xb40008, listener, 0);
        Thread deviceThread = new Thread(() -> device.raiseEvent(0xb40008, 0, 0, null));
        deviceThread.start();
        // Joining before idling makes sure the event has been posted before the main looper runs
        // it.
        deviceThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("b40008:0:true"), got);

        dtv.unSubScribeEvent(0xb40008);
        device.raiseEvent(0xb40008, 1, 0, null);
        // The second event is raised and idled the same way, so the list staying at one entry
        // comes from the unsubscribe.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
