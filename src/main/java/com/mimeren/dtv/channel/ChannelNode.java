/*
 * Plain mutable record of one digital channel. The strings start empty, the audio array starts
 * with length zero and the volume track starts as a fresh object, so a new node can be read
 * without null checks.
 */
package com.mimeren.dtv.channel;

/**
 * One DTV channel record as the player stores it; LocalChannel reads and edits its fields.
 */
public class ChannelNode {
    public int channelID;
    public int serviceID;
    public int serviceType;
    public int TPID;
    public int TSID;
    public int origNetworkID;
    public int LCN;
    public int AudPid;
    public int AudType;
    public int VidPid;
    public int VidType;
    public int PcrPID;
    public int bCAMode;
    public int editTag;
    public int favorTag;
    public int ParentalRating;
    public int HasPFEPG;
    public int HasScheduleEPG;
    // Number of valid entries in esidAudioStream.
    public int AudioNum;
    public String OrignalServiceName = "";
    public String ParentCountryCode = "";
    public AudioStream[] esidAudioStream = new AudioStream[0];
    public VolTrack volTrack = new VolTrack();

    /**
     * One entry of esidAudioStream; szLangCode starts empty and the ints start at 0.
     */
    public static class AudioStream {
        public String szLangCode = "";
        public int Pid;
        public int Type;
        public int AudioType;
        public int TrackMode;
    }

    public static class VolTrack {
        public int Volume;
        public int AudioChannel;
    }
}
