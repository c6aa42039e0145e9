/*
 * Overrides only getNetworkType. Construction and every other behaviour come from
 * LocalDTMBChannelDot, which receives the player and the network unchanged.
 */
package com.mimeren.dtv.network;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.network.DVBTNetwork;
import com.hisilicon.dtv.network.EnNetworkType;

/**
 * ISDB-T multiplex: a DTMB channel dot of network type ISDB_TER, edited through the same player call.
 */
public class LocalISDBTChannelDot extends LocalDTMBChannelDot {
    public LocalISDBTChannelDot(HiDtvMediaPlayer dtvPlayer, DVBTNetwork parent) {
        super(dtvPlayer, parent);
    }

    @Override
    public EnNetworkType getNetworkType() {
        return EnNetworkType.ISDB_TER;
    }
}
