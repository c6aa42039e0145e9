/*
 * Overrides only getNetworkType. Construction and every other behaviour come from
 * LocalDTMBChannelDot, which receives the player and the DVB-T network unchanged.
 */
package com.mimeren.dtv.network;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.network.DVBTNetwork;
import com.hisilicon.dtv.network.EnNetworkType;

/**
 * DVB-T multiplex: a DTMB channel dot of network type TERRESTRIAL, edited through the same player call.
 */
public class LocalDVBTChannelDot extends LocalDTMBChannelDot {
    public LocalDVBTChannelDot(HiDtvMediaPlayer dtvPlayer, DVBTNetwork parent) {
        super(dtvPlayer, parent);
    }

    @Override
    public EnNetworkType getNetworkType() {
        return EnNetworkType.TERRESTRIAL;
    }
}
