/*
 * Plain mutable record of one analog channel's settings; strName starts empty rather than null.
 */
package com.mimeren.dtv.channel;

/**
 * One analog channel record as the player stores it.
 */
public class AtvChannelNode {
    public int iId;
    public String strName = "";
    public boolean bFavorite;
    public boolean bSkip;
    public boolean bLock;
    public boolean bAft;
    public int iColorSys;
    public int iAudioSys;
    public int iMtsMode;
}
