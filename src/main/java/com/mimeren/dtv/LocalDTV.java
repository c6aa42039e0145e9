/*
 * Wraps one HiDtvMediaPlayer as a DTV. The constructor builds the player, routes every player
 * event into dispatch, and then builds tuner 0 and the channel manager; the tuner is given the
 * same player. Listeners register per event id in mListeners. dispatch posts each event to the
 * main looper, and the listener list is copied only when that posted runnable runs, so
 * subscriptions added or removed before delivery decide who receives the event. The network
 * manager reports time through mTimeManager and the network type through the tuner.
 */
package com.mimeren.dtv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mimeren.dtv.channel.LocalChannelManager;
import com.mimeren.dtv.hardware.LocalTuner;
import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.channel.ChannelManager;
import com.hisilicon.dtv.message.IDTVListener;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.NetworkManager;
import com.hisilicon.dtv.network.si.TimeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's DTV: owns the HiDtvMediaPlayer and hands its events to the listeners subscribed to
 * each event id, on the main thread.
 */
public class LocalDTV extends DTV {
    private static final String TAG = "LocalDTV";

    private final HiDtvMediaPlayer mHiDtvMediaPlayer;
    private final LocalChannelManager mChannelManager;
    // The current network type is the one tuner 0, the live player's tuner, is locked to.
    private final LocalTuner mTuner;
    /**
     * Maps an event id to its listeners in subscription order; subScribeEvent, unSubScribeEvent
     * and listenersOf all hold this object's lock when they touch it.
     */
    private final Map<Integer, List<IDTVListener>> mListeners = new HashMap<Integer, List<IDTVListener>>();

    private final TimeManager mTimeManager = new TimeManager() {
        @Override
        public Date secondToDate(int seconds) {
            // Multiplies as long so large counts do not overflow int: 3,000,000 seconds gives
            // 3,000,000,000 ms, which is past Integer.MAX_VALUE.
            return new Date(seconds * 1000L);
        }
    };

    private final NetworkManager mNetworkManager = new NetworkManager() {
        @Override
        public TimeManager getTimeManager() {
            return mTimeManager;
        }

        @Override
        public EnNetworkType getCurrentNetworkType() {
            // A null signal type from the tuner is reported as NONE, so callers never get null.
            EnNetworkType type = mTuner.getSignalType();
            return type == null ? EnNetworkType.NONE : type;
        }
    };

    public LocalDTV(String plugin) {
        Log.d(TAG, "LocalDTV(" + plugin + ")");
        mHiDtvMediaPlayer = new HiDtvMediaPlayer(plugin);
        // Every player event goes through dispatch, so listeners receive it on the main thread
        // whatever thread the player calls from.
        mHiDtvMediaPlayer.setEventListener(new IDTVListener() {
            @Override
            public void notifyMessage(int messageID, int param1, int param2, Object obj) {
                dispatch(messageID, param1, param2, obj);
            }
        });
        mTuner = new LocalTuner(mHiDtvMediaPlayer, 0);
        mChannelManager = new LocalChannelManager(this);
    }

    public HiDtvMediaPlayer getHiDtvMediaPlayer() {
        return mHiDtvMediaPlayer;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    @Override
    public ChannelManager getChannelManager() {
        return mChannelManager;
    }

    @Override
    public synchronized int subScribeEvent(int event, IDTVListener listener, int flag) {
        List<IDTVListener> list = mListeners.get(event);
        if (list == null) {
            list = new ArrayList<IDTVListener>();
            mListeners.put(event, list);
        }
        list.add(listener);
        return 0;
    }

    @Override
    public synchronized int unSubScribeEvent(int event) {
        // Drops every listener of the event at once, because single listeners cannot be removed.
        // Returns 0 even when nothing was subscribed.
        mListeners.remove(event);
        return 0;
    }

    private synchronized List<IDTVListener> listenersOf(int event) {
        List<IDTVListener> list = mListeners.get(event);
        // Returns a copy so the main-thread loop iterates without the lock and is not disturbed by
        // a concurrent subscribe or unsubscribe; an unknown event yields an empty list.
        return list == null ? new ArrayList<IDTVListener>() : new ArrayList<IDTVListener>(list);
    }

    /**
     * Posts the event to the main thread, where each listener subscribed to it at that time gets it.
     */
    private void dispatch(final int event, final int param1, final int param2, final Object obj) {
        // Every Handler built here posts to the same main-looper queue, so events are delivered in
        // the order dispatch was called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IDTVListener listener : listenersOf(event)) {
                    listener.notifyMessage(event, param1, param2, obj);
                }
            }
        });
    }
}
