/*
 * Describes the recording loaded for playback. The path is the one given to the constructor. Size,
 * duration, resolution, audio and subtitle tracks and the radio flag are read from the player's
 * record-playback calls each time they are asked for, not cached. So every answer reflects what
 * the player holds at the moment of the query.
 */
package com.mimeren.dtv.pvrfileplay;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.SubtitleComponent;
import com.hisilicon.dtv.pvrfileplay.PVRFileInfo;
import com.hisilicon.dtv.pvrfileplay.Resolution;

import java.util.List;

public class LocalPVRFileInfo extends PVRFileInfo{
    private HiDtvMediaPlayer mHiDtvMediaPlayer=null;
    private String mFileName;
    public LocalPVRFileInfo(HiDtvMediaPlayer hiDtvMediaPlayer,String fileName){
        mHiDtvMediaPlayer=hiDtvMediaPlayer;
        mFileName=fileName;
    }

    @Override
    public String getFullPath() {
        return mFileName;
    }

    @Override
    public long getSize() {
        return mHiDtvMediaPlayer.recordPlaybackGetSize();
    }

    @Override
    public int getDuration() {
        // The player reports milliseconds, and this rounds to whole seconds, going up only when
        // the remainder is above 500: 12501 ms gives 13 s, while 12500 ms gives 12 s.
        int duration = mHiDtvMediaPlayer.recordPlaybackGetDuration();
        if (( duration % 1000) > 500) {
            duration = duration / 1000+1;
        } else {
            duration = duration / 1000;
        }
        return duration;
    }

    @Override
    public Resolution getVideoResolution() {
        return mHiDtvMediaPlayer.recordPlaybackGetVideoResolution();
    }

    @Override
    public List<AudioComponent> getAudioComponents() {
        return mHiDtvMediaPlayer.recordPlaybackGetAudioComponents();
    }

    @Override
    public List<SubtitleComponent> getSubtitleComponents() {
        return mHiDtvMediaPlayer.recordPlaybackGetSubtitleComponents();
    }

    @Override
    public boolean isRadio() {
        return mHiDtvMediaPlayer.recordPlaybackIsRadio();
    }

}
