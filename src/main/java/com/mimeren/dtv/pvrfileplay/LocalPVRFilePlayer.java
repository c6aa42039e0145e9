/*
 * Plays back recorded PVR files through the HiDtvMediaPlayer taken from LocalDTV, mapping each
 * PVRFilePlayer call onto the player's recordPlayback methods and returning their integer status.
 * Only a few calls add logic of their own: argument checks that return -1 without calling the
 * player, conversion between seconds and milliseconds for seeking and position, and surface
 * validation. The file name passed to start is remembered so getPVRFileInfo can build a
 * LocalPVRFileInfo, which again reads its details from the player. One LocalTeletextControl of PVR
 * type is created in the constructor and returned on every teletext request.
 */
package com.mimeren.dtv.pvrfileplay;

import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.mimeren.dtv.play.LocalTeletextControl;
import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.SubtitleComponent;
import com.hisilicon.dtv.play.EnAudioTrackMode;
import com.hisilicon.dtv.play.EnTrickMode;
import com.hisilicon.dtv.play.TeletextControl;
import com.hisilicon.dtv.pvrfileplay.PVRFileInfo;
import com.hisilicon.dtv.pvrfileplay.PVRFilePlayer;
import com.hisilicon.dtv.record.PVREncryption;

import java.util.List;

public class LocalPVRFilePlayer extends PVRFilePlayer {
    private static final String TAG = "LocalPVRFilePlayer";

    private HiDtvMediaPlayer mHiDtvMediaPlayer = null;
    private String mFileName = null;
    /**
     * Created once per player and shared by all getTeletextControl callers.
     */
    private LocalTeletextControl mLocalTeletextControl = null;
    
    public LocalPVRFilePlayer(LocalDTV localDTV) {
        mHiDtvMediaPlayer = localDTV.getHiDtvMediaPlayer();
        mLocalTeletextControl = new LocalTeletextControl(mHiDtvMediaPlayer,LocalTeletextControl.ttxCtrlTypePVR);
    }
    
    @Override
    public int start(String fileName) {
        Log.i(TAG, "the file is:" + fileName);
        // Stored before the player is asked to start, so getPVRFileInfo returns an object even if
        // the start call reports failure.
        mFileName = fileName;
        return mHiDtvMediaPlayer.recordPlaybackStart(fileName);
    }

    @Override
    public int start(String fileName, PVREncryption encryption) {

        mFileName = fileName;
        return mHiDtvMediaPlayer.recordPlaybackStart(fileName,encryption);
    }

    @Override
    public int stop() {
        return mHiDtvMediaPlayer.recordPlaybackStop();
    }

    @Override
    public int pause() {
        return mHiDtvMediaPlayer.recordPlaybackPause();
    }

    @Override
    public int resume() {
        return mHiDtvMediaPlayer.recordPlaybackResume();
    }

    @Override
    public int trickPlay(EnTrickMode enSpeed) {
		// A null speed returns -1 without reaching the player.
		if (enSpeed == null) {
			return -1;
		}
        return mHiDtvMediaPlayer.recordPlaybackTrickPlay(enSpeed);
    }

    @Override
    public EnTrickMode getCurrentTrickMode() {        
        return mHiDtvMediaPlayer.recordPlaybackGetCurrentTrickMode();
    }

    @Override
    public int seekTo(int appPlayPos) {
		/**
		 * 参数单位为秒，底层接口单位为毫秒
		 */
        int ret = -1;
		// Negative positions return -1 without a seek; otherwise seconds become milliseconds, e.g.
		// 90 becomes 90000.
		if (appPlayPos < 0) {
			Log.e(TAG, "the param playPos can not less than 0");
		} else { 
            ret = mHiDtvMediaPlayer.recordPlaybackSeekTo(appPlayPos * 1000);
        }
		return ret;
    }

    @Override
    public AudioComponent getCurrentAudio() {
        return mHiDtvMediaPlayer.recordPlaybackGetCurrentAudio();
    }

    @Override
    public int selectAudio(AudioComponent audioComponent) {
        return mHiDtvMediaPlayer.recordPlaybackSelectAudio(audioComponent);
    }

    @Override
    public SubtitleComponent getCurrentSubtitle() {        
        return mHiDtvMediaPlayer.recordPlaybackGetCurrentSubtitle();
    }

    @Override
    public List<SubtitleComponent> getSubtitleComponents() {
        return mHiDtvMediaPlayer.recordPlaybackGetSubtitleComponents();
    }

    @Override
    public int selectSubtitle(SubtitleComponent comp) {
        return mHiDtvMediaPlayer.recordPlaybackSelectSubtitle(comp);
    }

    @Override
    public int showSubtitle(boolean show) {

        return mHiDtvMediaPlayer.recordPlaybackShowSubtitle(show);
    }

	@Override
	public boolean isSubtitleVisible() {
		return mHiDtvMediaPlayer.recordPlaybackGetSubtitleVisible();
	}

    @Override
    public int pauseSubtitle() {
        return mHiDtvMediaPlayer.recordPlaybackPauseSubtitle();
    }

    @Override
    public int resumeSubtitle() {
        return mHiDtvMediaPlayer.recordPlaybackResumeSubtitle();
    }

    @Override
    public TeletextControl getTeletextControl() {
        return mLocalTeletextControl;
    }

    @Override
    public int getCurrentPosition() {
		/**
		 * 底层返回毫秒，转换为秒
		 */
        return mHiDtvMediaPlayer.recordPlaybackGetCurrentPosition() / 1000;
    }

    @Override
    public int setSurface(SurfaceHolder surfaceHolder) {
        int ret = -1;
        // Returns -1 without contacting the player when the holder is null or its surface is not
        // yet valid; only a valid Surface is passed on.
        if (surfaceHolder != null) {
            Surface surface = surfaceHolder.getSurface();
            Log.v(TAG, "setSurface holder="+surfaceHolder + "  surface="+surfaceHolder.getSurface());
            if (!surface.isValid()) {
                Log.v(TAG, "surface is invalid,ignore it.");
            } else {
                Log.v(TAG, "setSurface end");
                ret = mHiDtvMediaPlayer.recordPlaybackSetSurface(surface);
            }
        } else {
            Log.v(TAG, "setSurface:surfaceHolder is null! ");
        }
        return ret;
    }

    @Override
    public int setWindowRect(Rect rect) {
        return mHiDtvMediaPlayer.recordPlaybackSetWindowRect(rect);
    }

    @Override
    public PVRFileInfo getPVRFileInfo() {
        // Null until start has been called; stop does not clear the name, so info remains
        // available after stopping. Each call returns a new object.
        if (mFileName == null) {
            return null;
        }
        return new LocalPVRFileInfo(mHiDtvMediaPlayer, mFileName);
    }

    @Override
    public Rect getWindowRect() {
        return mHiDtvMediaPlayer.recordPlaybackGetWindowRect();
    }

    @Override
    public int open() {
        return mHiDtvMediaPlayer.recordPlaybackOpen();
    }

    @Override
    public int close() {
        return mHiDtvMediaPlayer.recordPlaybackClose();
    }

    @Override
    public int setAudioTrackMode(EnAudioTrackMode trackMode) {
    	int ret = -1;
    	// Null and the AUDIO_TRACK_BUTT value are rejected with -1 before the player is called.
    	if (trackMode == null || EnAudioTrackMode.AUDIO_TRACK_BUTT == trackMode) {
    		Log.v(TAG, "setAudioTrackMode:enTrackMode parameter is invalid");
    	} else {
    		ret = mHiDtvMediaPlayer.recordPlaybackSetTrackMode(trackMode);
    	}
    	return ret;
    }

    @Override
    public EnAudioTrackMode getAudioTrackMode() {
        return mHiDtvMediaPlayer.recordPlaybackGetTrackMode();
    }

}
