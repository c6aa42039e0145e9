/*
 * Setter-filled description of one audio stream: language code, PID, stream type,
 * audio-description type and track mode. In this class only toString reads these fields, and it
 * prints null for any enum or string that was never set.
 */
package com.mimeren.dtv.network.service;

import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.EnAudioType;
import com.hisilicon.dtv.network.service.EnStreamType;
import com.hisilicon.dtv.play.EnAudioTrackMode;

/**
 * One audio stream of a channel.
 */
public class LocalAudioComponent extends AudioComponent {
    private String mLanguageCode;
    private int mPID;
    private EnStreamType mType;
    private EnAudioType mADType;
    private EnAudioTrackMode mAudioTrackMode;

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public void setPID(int pid) {
        mPID = pid;
    }

    public void setType(EnStreamType type) {
        mType = type;
    }

    public void setADType(EnAudioType adType) {
        mADType = adType;
    }

    public void setAudioTrackMode(EnAudioTrackMode audioTrackMode) {
        mAudioTrackMode = audioTrackMode;
    }

    @Override
    public String toString() {
        // Intended for logging; mPID prints 0 when it was never set.
        return "LocalAudioComponent [lang=" + mLanguageCode + ", pid=" + mPID + ", type=" + mType
                + ", adType=" + mADType + ", trackMode=" + mAudioTrackMode + "]";
    }
}
