/*
 * Implements the CI card interface by forwarding every call to a HiDtvMediaPlayer and returning
 * its result unchanged, with no checks or state of its own beyond that player reference. Menu,
 * enquiry and pass-by calls all reach the same player, so the two constructors differ only in
 * where that player comes from.
 */
package com.mimeren.dtv.ci;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.hisilicon.dtv.ci.CiManager;
import com.hisilicon.dtv.ci.EnCICardStatus;
import com.hisilicon.dtv.ci.EnCIMMIType;

public class LocalCiManager extends CiManager {
    /**
     * Shared by every method; if it is null, any call throws NullPointerException, since nothing
     * here checks it.
     */
    private HiDtvMediaPlayer mDtvPlayer = null;
    private static final String TAG = "LocalCiManager";

    public LocalCiManager(HiDtvMediaPlayer dtvPlayer) {
        this.mDtvPlayer = dtvPlayer;
    }
    
    /**
     * The player is read from the LocalDTV once here and kept. This constructor logs and the other
     * one does not.
     */
    public LocalCiManager(LocalDTV dtv)
    {
        Log.d(TAG, "hy ci log:LocalCiManager");
        this.mDtvPlayer = dtv.getHiDtvMediaPlayer();
    }
    
    //实现获取CI卡状态的接口
    @Override
    public EnCICardStatus ciGetCardStatus() {
        Log.d(TAG, "hy ci log:ciGetCardStatus");
        return mDtvPlayer.ciGetCardStatus();
    }

    @Override
    public int ciEnterMainMenu() {
        Log.d(TAG, "hy ci log:ciEnterMainMenu");
        return mDtvPlayer.ciEnterMainMenu();
    }

    /**
     * The index is passed on unchecked. ciGetMenuChoiceNum and ciGetMenuChoiceText give the
     * choices it can refer to.
     */
    @Override
    public int ciEnterSubMenu(int index) {
        return mDtvPlayer.ciEnterSubMenu(index);
    }

    @Override
    public boolean ciIsMenuShow() {
        return mDtvPlayer.ciIsMenuShow();
    }

    @Override
    public String ciGetMenuTitle() {
        return mDtvPlayer.ciGetMenuTitle();
    }

    @Override
    public String ciGetMenuSubTitle() {
        return mDtvPlayer.ciGetMenuSubTitle();
    }

    @Override
    public int ciGetMenuChoiceNum() {
        return mDtvPlayer.ciGetMenuChoiceNum();
    }

    @Override
    public String ciGetMenuChoiceText(int index) {
        return mDtvPlayer.ciGetMenuChoiceText(index);
    }

    @Override
    public String ciGetMenuBottomTitle() {
        return mDtvPlayer.ciGetMenuBottomTitle();
    }

    @Override
    public EnCIMMIType ciGetCurMMIType() {
        return mDtvPlayer.ciGetCurMMIType();
    }

    @Override
    public int ciBackToPreMenu() {
        return mDtvPlayer.ciBackToPreMenu();
    }

    @Override
    public int ciCloseMenu() {
        return mDtvPlayer.ciCloseMenu();
    }

    @Override
    public String ciGetEnqContent() {
        return mDtvPlayer.ciGetEnqContent();
    }

    @Override
    public int ciGetEnqLength() {
        return mDtvPlayer.ciGetEnqLength();
    }

    @Override
    public boolean ciGetEnqBlindMode() {
        return mDtvPlayer.ciGetEnqBlindMode();
    }

    /**
     * The answer string goes to the player as is, with no null check and no length check against
     * ciGetEnqLength.
     */
    @Override
    public int ciSetEnqAnswer(String enqAnswer) {
        return mDtvPlayer.ciSetEnqAnswer(enqAnswer);
    }

    @Override
    public boolean ciIsMenuHaveDate() {
        return mDtvPlayer.ciIsMenuHaveDate();
    }

    @Override
    public int ciSetTsPassbyMode(boolean bPassby) {
        return mDtvPlayer.ciSetTsPassbyMode(bPassby);
    }
}
