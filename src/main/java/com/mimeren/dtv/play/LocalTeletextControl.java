/*
 * Adapts the platform TeletextControl API to a HiDtvMediaPlayer. Every override passes its call to
 * the player unchanged and returns the player's result, so teletext state lives in the player and
 * not in this object. The constructor also takes a control type and keeps it alongside the player.
 */
package com.mimeren.dtv.play;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.hisilicon.dtv.network.service.TeletextComponent;
import com.hisilicon.dtv.play.EnCMDCode;
import com.hisilicon.dtv.play.TeletextControl;

public class LocalTeletextControl extends TeletextControl{
    /**
     * Values for the constructor's control type; the PVR file player builds its control with
     * ttxCtrlTypePVR.
     */
    public static int ttxCtrlTypeAV = 1;
    public static int ttxCtrlTypePVR = 2;
    private static final String TAG="LocalTeletextControl";
    private HiDtvMediaPlayer mDtvMediaPlayer = null;
    private int mTtxCtrlType = 0;
    
    public LocalTeletextControl(HiDtvMediaPlayer dtvmediaplayer,int ttxCtrlType)
    {
        Log.v(TAG,"LocalTeletextControl ttxCtrlType = " + ttxCtrlType);
        mDtvMediaPlayer = dtvmediaplayer;
        mTtxCtrlType = ttxCtrlType;
    }
    @Override
    public TeletextComponent getCurrentTTX()
    {
        return mDtvMediaPlayer.getCurrentTeletext();
    }
    @Override
    public int setCommand(EnCMDCode cmdCode)
    {
        return mDtvMediaPlayer.setCommand(cmdCode);
    }
    @Override
    public boolean isTTXVisible()
    {
        return mDtvMediaPlayer.isTeletextVisible();
    }
    @Override
    public int showTTX(boolean bShow)
    {
        return mDtvMediaPlayer.showTeletext(bShow);
    }
    
    @Override
    public int setTTXLanguage(String primaryTTXLang)
    {
    	return mDtvMediaPlayer.setTtxLang(primaryTTXLang);
    }
}
