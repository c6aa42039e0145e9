/*
 * Wraps one ChannelNode record in the Channel API so callers can read and edit a stored channel.
 * Getters read node fields directly. Each setter checks its argument, writes the new value into
 * the node, saves the whole node with hiDtvMediaPlayer.editChannel, and restores the old value
 * when that call returns nonzero, so the node only keeps values the player accepted. EPG queries
 * and transponder lookups go through the player, and the multiplex found for node.TPID is cached
 * in mMultiplex. Only the LocalDTV constructor sets the time manager that getEvents needs for
 * converting seconds to dates.
 */
package com.mimeren.dtv.channel;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.mimeren.dtv.network.service.LocalAudioComponent;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.channel.EnFavTag;
import com.hisilicon.dtv.channel.EnTagType;
import com.hisilicon.dtv.epg.EPGEvent;
import com.hisilicon.dtv.epg.EPGEventFilter;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.Network;
import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.EnAudioType;
import com.hisilicon.dtv.network.service.EnServiceType;
import com.hisilicon.dtv.network.service.EnStreamType;
import com.hisilicon.dtv.network.service.SubtitleComponent;
import com.hisilicon.dtv.network.service.TeletextComponent;
import com.hisilicon.dtv.network.si.TimeManager;
import com.hisilicon.dtv.play.EnAudioTrackMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalChannel extends Channel {
    private static final String TAG = "LocalChannel";
    /**
     * The channel record that every getter reads and every setter edits in place; editChannel is
     * always given this same object.
     */
    private ChannelNode node;
    private HiDtvMediaPlayer hiDtvMediaPlayer = null;
    /**
     * Lazily filled by getBelongMultiplexe, getBelongNetwork and getNetworkType from node.TPID; a
     * null lookup result is retried on the next call.
     */
    private Multiplex mMultiplex = null;
    private LocalDTV mdtv = null;
    private TimeManager mTimeManager = null;
    
    public LocalChannel(HiDtvMediaPlayer hiDtvMediaPlayer, ChannelNode node) {
        Log.v(TAG, "LocalChannel()");
        this.node = node;
        this.hiDtvMediaPlayer = hiDtvMediaPlayer;
    }

    /**
     * Besides the player, this constructor also takes the time manager from the DTV's network
     * manager, which getEvents uses to build its date filter.
     */
    public LocalChannel(LocalDTV dtv, ChannelNode node) {
        Log.v(TAG, "LocalChannel()");
        this.node = node;
        this.hiDtvMediaPlayer = dtv.getHiDtvMediaPlayer();
        this.mdtv = dtv;
        mTimeManager = mdtv.getNetworkManager().getTimeManager();
    }

    @Override
    public List<AudioComponent> getAudioComponents() {
        List<AudioComponent> audioList = null;
        LocalAudioComponent localAudioInfo;

        Log.d(TAG, "getAudioComponents channelName ="
                + getChannelName() + " AudioNum" + node.AudioNum);
        if (node.AudioNum > 0) {
            audioList = new ArrayList<AudioComponent>();
            for (int i = 0; i < node.AudioNum; i++) {
                localAudioInfo = new LocalAudioComponent();

                localAudioInfo.setLanguageCode(node.esidAudioStream[i].szLangCode);
                localAudioInfo.setPID(node.esidAudioStream[i].Pid);
                localAudioInfo.setType(EnStreamType.valueOf(node.esidAudioStream[i].Type));
                localAudioInfo.setADType(EnAudioType.valueOf(node.esidAudioStream[i].AudioType));
                Log.d(TAG, "getAudioComponents channelName ="
                        + getChannelName() + "AudioComponent [" + i + "]:" + localAudioInfo);
                localAudioInfo.setAudioTrackMode(EnAudioTrackMode
                        .valueOf(node.esidAudioStream[i].TrackMode));
                audioList.add(localAudioInfo);
            }
        }
        return audioList;
    }

    @Override
    public int getAudioPID() {
        return node.AudPid;
    }

    @Override
    public int setAudioType(int audioType) {
        int audioTypeBak;

        int ret = -1;

        if ((audioType <= 0xFF) && (audioType >= 0)) {
            audioTypeBak = node.AudType;
            node.AudType = audioType;
            ret = hiDtvMediaPlayer.editChannel(node);
            if (ret != 0) {
                node.AudType = audioTypeBak;
            }
        }
        return ret;
    }

    @Override
    public int getAudioType() {
        return node.AudType;
    }

    @Override
    public Multiplex getBelongMultiplexe() {
        if (mMultiplex == null) {
            mMultiplex = hiDtvMediaPlayer.getTPByID(node.TPID);
        }
        return mMultiplex;
    }

    @Override
    public Network getBelongNetwork() {
        if (mMultiplex == null) {
            mMultiplex = hiDtvMediaPlayer.getTPByID(node.TPID);
        }
        return mMultiplex == null ? null : mMultiplex.getBelongNetwork();
    }

    @Override
    public int getChannelID() {
        return node.channelID;
    }

    @Override
    public String getChannelName() {
        return node.OrignalServiceName;
    }
    
    @Override
    public int getCaTag() {
        return node.bCAMode;
    }

    @Override
    public int getChannelNo() {
        return node.LCN;
    }

    @Override
    public EPGEvent getEventById(int eventID) {
        EPGEvent epgEventByEventID = null;
        if ((getChannelID() >= 0) && (eventID >= 0)) {
            Log.d(TAG, "getEpgEventByEventID(" + "ChannelID = " + getChannelID() + ","
                    + "eventID = " + eventID + ")");
            epgEventByEventID = hiDtvMediaPlayer.getEpgByEventID(this, eventID);
        } else {
            Log.d(TAG, "getEpgEventByEventID:one or more parameter is invalid.");
        }
        return epgEventByEventID;
    }

    @Override
    public List<EPGEvent> getEvents(int startTime, int duration) {
        ArrayList<EPGEvent> epgEventsList = null;

        if ((getChannelID() >= 0) && (startTime >= 0) && (duration > 0)) {
            Log.d(TAG, "getEPGEvents(" + "ChannelID = " + getChannelID() + ","
                    + "startTime = " + startTime + ","
                    + "duration = " + duration + ")");
            EPGEventFilter filter;
            List<EPGEvent> epgEvents = null;

            filter = new EPGEventFilter();
            filter.setChannel(this);
            Date startDates = mTimeManager.secondToDate(startTime);
            Log.d(TAG, "startDates = " + startDates.toString());
            filter.setStartTime(startDates);
            int endTime = startTime + duration;
            Log.d(TAG, "endTime = " + endTime);
            Date endDates = mTimeManager.secondToDate(endTime);
            Log.d(TAG, "endDates = " + endDates.toString());

            filter.setEndTime(endDates);

            // Fetch events page by page until a short page or the requested end time is reached
            int oneTimeNumber = 1000;
            int i = 0;
            int offset = 0;
            int count = oneTimeNumber;
            epgEventsList = new ArrayList<EPGEvent>();
            Date endDate;
            EPGEvent lastEvent;
            while (true) {
                Log.d(TAG, "i  = " + i);
                Log.d(TAG, "offset = " + offset);
                epgEvents = hiDtvMediaPlayer.getEPGEvents(filter, offset, oneTimeNumber);
                // A null page ends the loop but keeps any events already collected.
                if (null == epgEvents) {
                    break;
                }
                epgEventsList.addAll(epgEvents);
                count = epgEvents.size();
                Log.d(TAG, "count = " + count);
                // A page shorter than the 1000 asked for means the player has nothing more in
                // range.
                if ((count >= 0) && (count < oneTimeNumber)) {
                    Log.d(TAG, "(count >= 0) && (count < oneTimeNumber)");
                    break;
                }
                lastEvent = epgEvents.get(count - 1);
                if (null == lastEvent) {
                    Log.d(TAG, "null == lastEvent");
                    break;
                }
                endDate = lastEvent.getEndTime();
                Log.d(TAG, "endDate = " + endDate.toString());
                // Once the last event runs past the requested end, further pages would lie outside
                // the window.
                if (endDate.after(endDates)) {
                    Log.d(TAG, "endDate.after(endDates)");
                    break;
                }
                filter.setStartTime(endDate);
                i++;
            }
        } else {
            Log.d(TAG, "getEPGEvents:one or more parameter is invalid.");
        }

        return epgEventsList;
    }

    @Override
    public List<EnFavTag> getFavTag() {
        List<EnFavTag> favTagList = new ArrayList<EnFavTag>();
        int value = 0;
        if (node.favorTag > 0) {
            favTagList.add(EnFavTag.FAV_ALL);
        }
        for (int i = 0; i < EnFavTag.FAV_16.ordinal(); ++i) {
            value = 1 << i;
            value = (node.favorTag & value);
            if (value > 0) {
                favTagList.add(EnFavTag.values()[i + 1]);
            }
        }
        return favTagList;
    }

    @Override
    public EPGEvent getFollowEvent() {
        EPGEvent epgEvent = null;

        if (getChannelID() >= 0) {
            Log.d(TAG, "getFollowingEPGEvent(" + "ChannelID = " + getChannelID() + ")");
            List<EPGEvent> list = null;
            list = hiDtvMediaPlayer.getPfEvent(this);
            if ((null != list) && (list.size() >= 2)) {
                epgEvent = list.get(1);
                int eventId = epgEvent.getEventId();
                Log.d(TAG, "eventId = " + eventId);
                int channelId = epgEvent.getChannelId();
                Log.d(TAG, "channelId = " + channelId);
                if ((0 == channelId) && (0 == eventId)) {
                    epgEvent = null;
                }
            } else {
                Log.d(TAG, "(null == list) || (list.size() <= 2).");
            }
        } else {
            Log.d(TAG, "getFollowingEPGEvent:channel parameter is invalid.");
        }
        return epgEvent;
    }

    @Override
    public int getLCN() {
        return node.LCN;
    }

    @Override
    public int getNetWorkID() {
        return node.origNetworkID;
    }

    @Override
    public String getNetWorkProviderName() {
        return null;
    }

    @Override
    public EnNetworkType getNetworkType() {
        if (mMultiplex == null) {
            mMultiplex = hiDtvMediaPlayer.getTPByID(node.TPID);
        }

        return mMultiplex != null
                ? mMultiplex.getBelongNetwork().getNetworkType() : EnNetworkType.NONE;
    }

    @Override
    public int getOrignalNetWorkID() {
        return node.origNetworkID;
    }

    @Override
    public String getOrignalServiceName() {
        return node.OrignalServiceName;
    }

    @Override
    public int getPCRPID() {
        return node.PcrPID;
    }

    @Override
    public EPGEvent getPresentEvent() {
        EPGEvent epgEvent = null;

        if (getChannelID() >= 0) {
            Log.d(TAG, "getPresentEPGEvent(" + "ChannelID = " + getChannelID() + ")");
            List<EPGEvent> list = null;
            list = hiDtvMediaPlayer.getPfEvent(this);
            if ((null != list) && (list.size() > 0)) {
                epgEvent = list.get(0);
                int eventId = epgEvent.getEventId();
                Log.d(TAG, "eventId = " + eventId);
                int channelId = epgEvent.getChannelId();
                Log.d(TAG, "channelId = " + channelId);
                if ((0 == channelId) && (0 == eventId)) {
                    epgEvent = null;
                }
            } else {
                Log.d(TAG, "(null == list) || (list.size() <= 0).");
            }
        } else {
            Log.d(TAG, "getPresentEPGEvent:channel parameter is invalid.");
        }

        return epgEvent;
    }

    @Override
    public int getServiceID() {
        return node.serviceID;
    }

    @Override
    public EnServiceType getServiceType() {
        return EnServiceType.valueOf(node.serviceType);
    }

    @Override
    public List<SubtitleComponent> getSubtitleComponents() {
        return hiDtvMediaPlayer.getSubtitleComponents();
    }

    @Override
    public boolean getTag(EnTagType tag) {
        int value = 1;
        int ret;

        value = value << tag.ordinal();
        ret = (node.editTag & value);

        return (ret > 0) ? true : false;
    }

    @Override
    public List<TeletextComponent> getTeletextComponents() {
        Log.d(TAG, "getTeletextList()");
        return hiDtvMediaPlayer.getTeletectComponents();
    }

    @Override
    public int getTSID() {
        return node.TSID;
    }

    @Override
    public int getVideoPID() {
        return node.VidPid;
    }

    @Override
    public int setVideoType(int videoType) {
        int videoTypeBak;

        int ret = -1;

        if ((videoType <= 0xFF) && (videoType >= 0)) {
            videoTypeBak = node.VidType;
            node.VidType = videoType;
            ret = hiDtvMediaPlayer.editChannel(node);
            if (ret != 0) {
                node.VidType = videoTypeBak;
            }
        }
        return ret;
    }

    @Override
    public int getVideoType() {
        return node.VidType;
    }

    @Override
    public int getParentLockLevel() {
        return node.ParentalRating;
    }

    @Override
    public String getParentCountryCode() {
        return node.ParentCountryCode;
    }

    @Override
    public int getVolume() {
        return node.volTrack.Volume;
    }

    @Override
    public EnAudioTrackMode getTrackMode() {
        return EnAudioTrackMode.valueOf(node.volTrack.AudioChannel);
    }

    @Override
    public boolean havePFEvent() {
        return (node.HasPFEPG > 0) ? true : false;
    }

    @Override
    public boolean haveScheduleEvent() {
        return (node.HasScheduleEPG > 0) ? true : false;
    }

    @Override
    public boolean isScramble() {
        return (node.bCAMode > 0) ? true : false;
    }

    @Override
    public int setAudioPID(int audioPID) {
        int audioPIDBak;

        int ret = -1;

        if ((audioPID <= 0x1FFF) && (audioPID >= 0)) {
            audioPIDBak = node.AudPid;
            node.AudPid = audioPID;
            ret = hiDtvMediaPlayer.editChannel(node);
            if (ret != 0) {
                node.AudPid = audioPIDBak;
            }
        }
        return ret;
    }

    @Override
    public int setChannelName(String name) {
        String nameBak;
        int ret = -1;

        if ((null != name) && (name.length() != 0) && name.length() <= 32) {
            nameBak = String.copyValueOf(node.OrignalServiceName.toCharArray());
            node.OrignalServiceName = String.copyValueOf(name.toCharArray());
            ret = hiDtvMediaPlayer.editChannel(node);
            if (ret != 0) {
                node.OrignalServiceName = nameBak;
            } else {
                ChannelNode channelNodeNew = hiDtvMediaPlayer.getChannelByID(node.channelID);
                node.OrignalServiceName = channelNodeNew.OrignalServiceName;
            }
            Log.d(TAG, "name " + node.OrignalServiceName);
        }
        return ret;
    }

    @Override
    public int setFavTag(List<EnFavTag> type, boolean enable) {
        int favorTagBak;
        int value = 0;
        int ret = -1;

        if (type == null) {
            return ret;
        }
        favorTagBak = node.favorTag;
        for (int i = 0; i < type.size(); i++) {
            value = (1 << type.get(i).ordinal() - 1);
            if (enable) {
                node.favorTag |= value;
            } else {
                node.favorTag = node.favorTag & ~value;
            }
            Log.v(TAG, "favorTag = " + node.favorTag);
        }
        ret = hiDtvMediaPlayer.editChannel(node);
        if (ret != 0) {
            node.favorTag = favorTagBak;
        }
        return ret;
    }

    @Override
    public int setMultiplexe(Multiplex multiplex) {
        int tpBak;
        int ret = -1;

        if (multiplex != null && multiplex.getNetworkType() == EnNetworkType.SATELLITE) {
            tpBak = node.TPID;
            node.TPID = multiplex.getID();
            Log.v(TAG, "setMultiplexe TPID =" + node.TPID);
            ret = hiDtvMediaPlayer.editChannel(node);
            if (ret != 0) {
                node.TPID = tpBak;
            }
        }
        return ret;
    }

    @Override
    public int setPCRPID(int pcrPID) {
        int PCRPIDBak;

        int ret = -1;

        if ((pcrPID <= 0x1FFF) && (pcrPID >= 0)) {
            PCRPIDBak = node.PcrPID;
            node.PcrPID = pcrPID;
            ret = hiDtvMediaPlayer.editChannel(node);
            if (ret != 0) {
                node.PcrPID = PCRPIDBak;
            }
        }
        return ret;
    }

    @Override
    public int setTag(EnTagType tag, boolean enable) {
        int value = 0;
        int editTagBak;

        int ret = -1;

        if (tag == null) {
            return ret;
        }

        editTagBak = node.editTag;

        value = (1 << tag.ordinal());
        if (enable) {
            node.editTag |= value;
        } else {
            node.editTag = node.editTag & ~value;
        }

        Log.v(TAG, "setTag editTag = " + node.editTag + " enable = " + enable);
        ret = hiDtvMediaPlayer.editChannel(node);
        if (ret != 0) {
            node.editTag = editTagBak;
        }
        return ret;
    }

    @Override
    public int setVideoPID(int videoPID) {
        int videoPIDBak;
        int ret = -1;

        if ((videoPID <= 0x1FFF) && (videoPID >= 0)) {
            videoPIDBak = node.VidPid;
            node.VidPid = videoPID;
            ret = hiDtvMediaPlayer.editChannel(node);
            if (ret != 0) {
                node.VidPid = videoPIDBak;
            }
        }
        return ret;
    }

    @Override
    public int setVolume(int volume) {
        int ret = -1;
        int channelVolumeBak;
        if ((volume <= 100) && (volume >= 0)) {
            channelVolumeBak = node.volTrack.Volume;
            node.volTrack.Volume = volume;
            ret = hiDtvMediaPlayer.editChannel(node);

            if (ret != 0) {
                node.volTrack.Volume = channelVolumeBak;
            }
        }
        return ret;
    }

    @Override
    public int setTrackMode(EnAudioTrackMode trackMode) {
        int channelTrackBack;
        int ret = -1;

        if (trackMode == null) {
            return ret;
        }

        channelTrackBack = node.volTrack.AudioChannel;
        node.volTrack.AudioChannel = trackMode.getValue();
        ret = hiDtvMediaPlayer.editChannel(node);
        if (ret != 0) {
            node.volTrack.AudioChannel = channelTrackBack;
        }
        return ret;
    }

    @Override
    public int setLCN(int channelLCN) {
        int chnLCNBack;
        int ret = -1;

        chnLCNBack = node.LCN;
        node.LCN = channelLCN;
        ret = hiDtvMediaPlayer.editChannel(node);
        if (ret != 0) {
            node.LCN = chnLCNBack;
        }
        return ret;
    }
}
