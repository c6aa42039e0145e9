/*
 * Runs two one-second countdowns and routes touch-panel input based on which overlay views are
 * showing, all driven by broadcasts. The lock countdown starts the launch intent of another
 * package when it reaches zero. The menu countdown broadcasts a hide-navigation-bar action when it
 * reaches zero. onReceive records each overlay's visibility in static 0/1 counters and sets
 * mCheckTP; the block at its end then sends touch to Android, to another target, or starts or
 * stops USB touch data. Every field except TAG, the action strings and mCheckTP is static, so all
 * instances share timers, prefs and counters. SetCountdownTimer or SetMenuShowTimer must run
 * before registerUserBroadcast, because registration and every handler use mContext.
 */
package com.ralmeren.view.countdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemProperties;
import android.util.Log;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.MainActivity;
import com.ralmeren.SettingsActivity;
import com.ralmeren.interfaces.PictureInterface;
import com.ralmeren.util.Constant;
import com.ralmeren.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered at runtime by registerUserBroadcast rather than through a manifest filter, so it only
 * hears the actions listed there.
 */
public class CountdownTimer extends BroadcastReceiver{

    private String TAG = CountdownTimer.class.getSimpleName();
    /**
     * Shared context used by both timer tasks and by onReceive. Each setter overwrites it, so the
     * last caller's context wins.
     */
    private static Context mContext;
    private static Timer mTimer;
    private static Timer mMenuShowTimer;
    private static TimerTask mTimerTask;
    private static TimerTask mMenuShowTimerTask;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences mMenuShowTimeSharedPreferences;
    /**
     * Full lock countdown in seconds. It is the "time" preference multiplied by 60, so a stored 5
     * gives 300.
     */
    private static int mCountdownTimeNum;
    /**
     * Remaining lock ticks. The timer task decrements it once per second, and every TOUCH
     * broadcast resets it to mCountdownTimeNum.
     */
    private static int mCurrentCountdownTimeNum;
    private static boolean isLockTime;
    private String TOUCH = "xbh.intent.action.start_ltvmanageservice";
    private String UNLOCK = "unlock";

    /**
     * Menu auto-hide length read directly from "menuShowTime" and counted down once per second. -1
     * means no auto-hide.
     */
    private static int mMenuShowCountdownTimeNum;
    private static int mMenuShowCurrentCountdownTimeNum;


    /**
     * STANDARD and ENERGY_SAVER are used as indices into Constant.BACKLIGHT_DEF_VALUE by the
     * backlight preset actions.
     */
    private static final int STANDARD = 1;
    private static final int ENERGY_SAVER = 2;
    private static final int AUTO = 3;
    private static final int CUSTOM = 4;

    /**
     * Visibility counters, each set to 0 or 1 by its broadcast. Touch goes to the source only when
     * every one is 0. Any 1 keeps touch on Android or stops USB data.
     */
    private static int donViewNum = 0;
    private static int atvViewNum = 0;
    private static int atvActivityNum = 0;
    private static int quickSettingViewNum = 0;
    private static int poweroffViewNum = 0;
    private static int audioonlyViewNum = 0;
    private static int lockViewNum = 0;
    private static int navBarNum = 0;
    private static int usbViewNum = 0;
    private static int changeSrcViewNum = 0;
    private static int volumeViewNum = 0;
    private static int screenLockView = 0;
    private static int backlightPanelNum = 0;
    private static int noteView = 0;
    /**
     * Per-instance request flag. Handlers set it to true, and the routing block at the end of
     * onReceive runs and clears it.
     */
    private boolean mCheckTP = false;

    /**
     * Static guard so the receiver is registered or unregistered at most once, no matter which
     * instance calls.
     */
    private static boolean registerFlag = false;

    /**
     * Loads the lock preferences and restarts the lock countdown from them.
     */
    public void SetCountdownTimer(Context context) {
        mContext = context;
        // Opened with MODE_MULTI_PROCESS so the values are read again from storage on each call,
        // allowing another process to have written them.
        mSharedPreferences = mContext.getSharedPreferences("locktime", mContext.MODE_PRIVATE | mContext.MODE_MULTI_PROCESS);
        CountDownTime();
    }
    /**
     * 菜单自动隐藏计时
     * @param context
     */
    public void SetMenuShowTimer(Context context) {
        // Loads the auto-hide preferences and restarts the menu countdown.
        mContext = context;
        mMenuShowTimeSharedPreferences = mContext.getSharedPreferences("menu_auto_hidden_time", mContext.MODE_WORLD_READABLE | mContext.MODE_WORLD_WRITEABLE | mContext.MODE_MULTI_PROCESS);
        menuShowCountDownTime();
    }

    /**
     * Reads "time" and "islocktime", cancels any running lock timer, and schedules a new
     * one-second task only when islocktime is true. Otherwise it leaves no timer running.
     */
    private void CountDownTime(){
        mCountdownTimeNum = mSharedPreferences.getInt("time",0)*60;
        isLockTime = mSharedPreferences.getBoolean("islocktime",false);
        mCurrentCountdownTimeNum = mCountdownTimeNum;
        if (mTimer !=null){
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask !=null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick counts only if at least one of the four checks differs from its listed
                // value. When all four match at once, the countdown pauses without resetting.
                if (!SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")
                    || !SystemProperties.get("persist.sys.uartToUpMenu", "false").equals("false")
                    || HitvManager.getInstance().getCusEx().cus_get_gpio_out(8, 2) != 0
                    || HitvManager.getInstance().getCusEx().cus_get_gpio_out(7, 0) != 1){
                    // Trace with time=1: the count starts at 60 and fires on the 60th tick. With
                    // time=0 the first tick makes it -1, the equality below is never true, and the
                    // launch never happens.
                    mCurrentCountdownTimeNum--;
                    if (mCurrentCountdownTimeNum == 0){
                        // The timer cancels itself before launching, so the launch happens once
                        // per arming. Only UNLOCK or SetCountdownTimer arms it again.
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                        // Uses the launch intent that the package manager returns for the named
                        // package.
                        Intent LaunchIntent =  mContext.getPackageManager().getLaunchIntentForPackage("com.xbh.unlock");
                        mContext.startActivity(LaunchIntent);
                    }
                }
            }
        };

        // A Timer is always created here. In the not-locked branch it is cancelled immediately, so
        // mTimer ends up null.
        mTimer = new Timer();
        Log.d(TAG, "----------------isLockTime = "+isLockTime);
        if (isLockTime){
            // Delay 0 makes the first decrement happen at once. A 300-second count therefore
            // reaches zero on the 300th tick, about 299 seconds after scheduling.
            mTimer.schedule(mTimerTask,0,1000);
        }else {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
    }

    /**
     * 菜单显示计时
     */
    private void menuShowCountDownTime() {
        // With the default -1, nothing below runs, and any timer already running keeps its old
        // count.
        mMenuShowCountdownTimeNum = mMenuShowTimeSharedPreferences.getInt("menuShowTime",-1);
        Log.i(TAG, "mMenuShowCountdownTimeNum = " + mMenuShowCountdownTimeNum);
        mMenuShowCurrentCountdownTimeNum = mMenuShowCountdownTimeNum;
        Log.d(TAG, "-----  mMenuShowCountdownTimeNum = "+mMenuShowCountdownTimeNum);
        // A stored 0 passes this check, but the count goes to -1 on the first tick. It never
        // equals 0, so the task then runs every second without hiding the bar.
        if (mMenuShowCountdownTimeNum != -1){
            Log.d(TAG, "set auto hide menu");
            if (mMenuShowTimer != null) {
                mMenuShowTimer.cancel();
                mMenuShowTimer = null;
            }
            if (mMenuShowTimerTask != null) {
                mMenuShowTimerTask.cancel();
                mMenuShowTimerTask = null;
            }
            // The old timer and task are cancelled first, so calling this again restarts the
            // countdown from the full value instead of adding a second timer.
            mMenuShowTimer = new Timer();
            mMenuShowTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mMenuShowCurrentCountdownTimeNum--;
                    Log.d(TAG, "left time: " + mMenuShowCurrentCountdownTimeNum);
                    // At zero the timer stops itself and sends one hide-navigation broadcast. A
                    // later show or touch of the nav bar restarts it through
                    // menuShowCountDownTime.
                    if (mMenuShowCurrentCountdownTimeNum == 0){
                        if (mMenuShowTimer != null) {
                            mMenuShowTimer.cancel();
                            mMenuShowTimer = null;
                        }
                        if (mMenuShowTimerTask != null) {
                            mMenuShowTimerTask.cancel();
                            mMenuShowTimerTask = null;
                        }
                        Log.i(TAG, "menu show time out , hide nav bar");
                        Intent intent = new Intent("XBH_HIDE_NAVIGATION_BAR");
                        mContext.sendBroadcast(intent);
                    }
                }
            };
            mMenuShowTimer.schedule(mMenuShowTimerTask, 0, 1000);
        }
    }


    /**
     * Dispatches on the action string. View-visibility actions update their counter and set
     * mCheckTP, then the shared block after the chain decides where touch input goes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(TOUCH)){
            // Every touch restarts the lock countdown at full length, including when the method
            // returns early just below.
            mCurrentCountdownTimeNum = mCountdownTimeNum;
            // While the launched package is in front, touches only reset the countdown. The
            // backlight restore and touch routing are skipped.
            if (Util.getTopActivity(mContext).startsWith("com.xbh.unlock.")){
                return;
            }
            // When the property is set, the backlight is enabled, then set to 0 and back to the
            // level read before, so it ends at its previous value. The property is cleared so this
            // runs only once per setting, and three counters are zeroed so routing can hand touch
            // back.
            if (SystemProperties.get("sys.record.single.listener", "false").equals("true")) {
                PictureInterface.enableBacklight(true);
                int cur_bl_value = PictureInterface.getBacklight();
                PictureInterface.setBacklight(0);
                PictureInterface.setBacklight(cur_bl_value);
                SystemProperties.set("sys.record.single.listener", "false");
                SystemProperties.set("persist.sys.power.event", "false");
                audioonlyViewNum = 0;
                atvViewNum = 0;
                atvActivityNum = 0;
                mCheckTP = true;
            }
            // Same restore sequence for the second property. This one does not clear
            // persist.sys.power.event.
            if (SystemProperties.get("sys.record.backlight.listener", "false").equals("true")) {
                PictureInterface.enableBacklight(true);
                int cur_bl_value = PictureInterface.getBacklight();
                PictureInterface.setBacklight(0);
                PictureInterface.setBacklight(cur_bl_value);
                SystemProperties.set("sys.record.backlight.listener", "false");
                audioonlyViewNum = 0;
                atvViewNum = 0;
                atvActivityNum = 0;
                mCheckTP = true;
            }
        }else if (action.equals(UNLOCK)){
            Log.d(TAG, "------------unclock---------------");
            // Restarts the lock countdown with freshly read preferences, so changes to "time" or
            // "islocktime" take effect here.
            CountDownTime();
        }else if (action.equals("startlock")){
            Log.d(TAG, "------------startlock---------------");
            // Stops the lock timer so no further launch fires. The task reference is dropped here
            // but not cancelled.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask = null;
            }
        }else if (action.equals("xbh.intent.action.setBackLight.standard")){
            // Every preset except auto turns automatic backlight off before writing a level. This
            // goes through the static MainActivity.mLpt, which must already be set up.
            MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
            PictureInterface.setBacklight(Constant.BACKLIGHT_DEF_VALUE[STANDARD]);

        }else if (action.equals("xbh.intent.action.setBackLight.energy")){
            //改变背光的同时，要关闭自动调节背光
            MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
            PictureInterface.setBacklight(Constant.BACKLIGHT_DEF_VALUE[ENERGY_SAVER]);
        }else if (action.equals("xbh.intent.action.setBackLight.auto")){
            MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
        }else if (action.equals("xbh.intent.action.setBackLight.custom")){
            MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
            PictureInterface.setBacklight(Util.getBacklightCusValue(mContext));
        }else if (action.equals("xbh.intent.action.showSettings")){
            // The settings activity is started from a non-activity context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added.
            Intent in = new Intent(MainActivity.getInstance(), SettingsActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(in);
        }else if (action.equals("xbh.QuickSetting.ViewShow")) {
            // The "show" extra defaults to false, so a broadcast without it counts as hidden.
            boolean visiable = intent.getBooleanExtra("show", false);
            if (visiable) {
                quickSettingViewNum = 1;
            } else {
                quickSettingViewNum = 0;
            }
            mCheckTP = true;
        }else if (action.equals("xbh.ATV.SettingActivityShow")) {
            boolean visiable = intent.getBooleanExtra("show", false);
            if (visiable){
                atvActivityNum = 1;
            }else {
                atvActivityNum = 0;
            }
            mCheckTP = true;
        }else if (action.equals("xbh.ATV.ViewShow")) {
            boolean visiable = intent.getBooleanExtra("show", false);
            if (visiable){
                atvViewNum = 1;

            }else {
                atvViewNum = 0;
            }
            mCheckTP = true;
        }else if (action.equals("com.donview.board")){
            // "status" is sent as a string and parsed. A missing or non-numeric value makes
            // Integer.parseInt throw. Statuses 0, 1, -1 and 3 store whiteboard values 2, 1, 0 and
            // 3. Any other status leaves donViewNum unchanged but still requests routing.
            int status = Integer.parseInt(intent.getStringExtra("status"));
            Log.d(TAG, "status = " + status);
            if (status == 0){
                donViewNum = 0;
                Util.setWhiteBoardValue(mContext, 2);
            }else if (status == 1){
                donViewNum = 1;
                Util.setWhiteBoardValue(mContext, 1);
            }else if (status == -1){
                donViewNum = 0;
                Util.setWhiteBoardValue(mContext, 0);
            }else if (status == 3){
                donViewNum = 1;
                Util.setWhiteBoardValue(mContext, 3);
            }
            mCheckTP = true;
        }else if (action.equals("xbh.poweroff.viewshow")){
            boolean stauts = intent.getBooleanExtra("status", false);
            if (stauts){
                poweroffViewNum = 1;
            }else {
                poweroffViewNum = 0;
            }
            mCheckTP = true;
        }else if (action.equals("xbh.bottombar.audioonly")){
            // This counter is only ever set to 1 here. It returns to 0 only through the
            // backlight-restore branches of the TOUCH handler.
            audioonlyViewNum = 1;
            mCheckTP = true;
        }else if (action.equals("xbh.unlock.Activity")){
            boolean visiable = intent.getBooleanExtra("show", false);
            if (visiable){
                // Showing this view also broadcasts "change.whiteboard.other" before the counter
                // is set.
                Intent it = new Intent("change.whiteboard.other");
                mContext.sendBroadcast(it);
                lockViewNum = 1;
            }else {
                lockViewNum = 0;
            }
            mCheckTP = true;
        } else if (action.equals("com.android.xbh.navigationbar")) {
            // On show, the stored nav-bar value becomes 1. navBarNum counts only in
            // single-USB-touch mode, and the auto-hide countdown restarts.
            boolean visiable = intent.getBooleanExtra("show", false);
            if (visiable) {
                Log.i(TAG, "receive: show nav bar~~~~");
                Util.setNavBarValue(mContext, 1);
                if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")) {
                    navBarNum = 1;
                }
                if (Util.getTopActivity(mContext).startsWith("com.hisilicon.atv.")) {
                    Intent it = new Intent("change.whiteboard.android");
                    mContext.sendBroadcast(it);
                }
                menuShowCountDownTime();
            } else {
                Log.i(TAG, "receive: hide nav bar~~~~");
                Util.setNavBarValue(mContext, 0);
                navBarNum = 0;
                donViewNum = 0;
                // Hiding the bar over the ATV activity while the stored whiteboard value is 1, 2
                // or 3 sends "com.donview.board" with status "-1". This receiver also handles that
                // action, which stores 0 and clears donViewNum.
                if (Util.getTopActivity(mContext).startsWith("com.hisilicon.atv.")) {
                    if (Util.getWhiteBoardValue(mContext) == 1
                        || Util.getWhiteBoardValue(mContext) == 2
                        || Util.getWhiteBoardValue(mContext) == 3) {
                        Intent it = new Intent("change.whiteboard.other");
                        mContext.sendBroadcast(it);
                        Intent boardIntent = new Intent("com.donview.board");
                        boardIntent.putExtra("status", "-1");
                        mContext.sendBroadcast(boardIntent);
                    }
                }
                // Together with the check below, a hide always requests routing, while a show
                // requests it only in single-USB-touch mode.
                if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("false")) {
                    mCheckTP = true;
                }
            }

            if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")) {
                mCheckTP = true;
            }
        } else if (action.equals("com.android.xbh.usbView")){
            boolean stauts = intent.getBooleanExtra("status", false);
            if (stauts){
                usbViewNum = 1;
            } else {
                usbViewNum = 0;
            }
            mCheckTP = true;

        }  else if (action.equals("com.android.xbh.changSrcView")){
            boolean stauts = intent.getBooleanExtra("status", false);
            if (stauts){
                changeSrcViewNum = 1;
            } else {
                changeSrcViewNum = 0;
            }
            mCheckTP = true;
        } else if (action.equals("com.xbh.HiAtvOnstop")) {
                // If another activity is in front, touch is sent to Android in single-USB-touch
                // mode and the method returns without routing. If the ATV activity is still in
                // front, this action changes nothing.
                if (!Util.getTopActivity(mContext).startsWith("com.hisilicon.atv.")) {
                    if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")){
                        HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
                    }
                    return;
                }
        } else if (action.equals("com.xbh.volumeShow")) {
            boolean stauts = intent.getBooleanExtra("show", false);
            if (stauts) {
                volumeViewNum = 1;
            } else {
                volumeViewNum = 0;
            }
            mCheckTP = true;
        } else if (action.equals("com.xbh.screen.lock")) {
            boolean stauts = intent.getBooleanExtra("show", false);
            if (stauts) {
                screenLockView = 1;
            } else {
                screenLockView = 0;
            }
            mCheckTP = true;
        } else if (action.equals("XBH_NAVIGATION_BAR_SET_SHOW_TIME")) {
            Log.i(TAG, "XBH_NAVIGATION_BAR_SET_SHOW_TIME");
            // The auto-hide timer restarts only while the stored nav-bar value says the bar is
            // shown, so touches on a hidden bar do not start it.
            if (Util.getNavBarValue(mContext) == 1) {
                Log.i(TAG, "touched nav bar, reset nav bar show timer");
                menuShowCountDownTime();
            }
        } else if (action.equals("com.xbh.backlightpanel")) {
            boolean stauts = intent.getBooleanExtra("isShow", false);
            if (stauts) {
                Log.i(TAG, "show backlight panel");
                backlightPanelNum = 1;
            } else {
                backlightPanelNum = 0;
            }
            mCheckTP = true;
        } else if (action.equals("com.android.annotation.menu.status")){
            boolean show = intent.getBooleanExtra("show", false);
            if (show) {
                noteView = 1;
            } else {
                noteView = 0;
            }
            mCheckTP = true;
        }


        // Runs only when a handler above requested it. The log lines dump every counter except
        // screenLockView.
        if (mCheckTP) {
            Log.e("Touch", "mCheckTP = " + mCheckTP);
            Log.e("Touch", "atvViewNum = " + atvViewNum);
            Log.e("Touch", "atvActivityNum = " + atvActivityNum);
            Log.e("Touch", "quickSettingViewNum = " + quickSettingViewNum);
            Log.e("Touch", "donViewNum = " + donViewNum);
            Log.e("Touch", "poweroffViewNum = " + poweroffViewNum);
            Log.e("Touch", "audioonlyViewNum = " + audioonlyViewNum);
            Log.e("Touch", "lockViewNum = " + lockViewNum);
            Log.e("Touch", "navBarNum = " + navBarNum);
            Log.e("Touch", "usbViewNum = " + usbViewNum);
            Log.e("Touch", "changeSrcViewNum = " + changeSrcViewNum);
            Log.e("Touch", "volumeViewNum = " + volumeViewNum);
            Log.e("Touch", "backlightPanelNum = " + backlightPanelNum);
            Log.e("Touch", "noteView = " + noteView);
            // With nothing overlaid, routing depends on the top activity. If it is neither the ATV
            // nor the DTV activity, nothing is sent.
            if (atvViewNum == 0 && atvActivityNum == 0 && quickSettingViewNum == 0 && donViewNum == 0 &&
                    poweroffViewNum == 0 && audioonlyViewNum == 0 && lockViewNum == 0 && navBarNum == 0 && usbViewNum == 0 && changeSrcViewNum == 0 && volumeViewNum == 0 && screenLockView == 0 && backlightPanelNum == 0 && noteView == 0) {
                if (Util.getTopActivity(mContext).startsWith("com.hisilicon.atv.")) {
                    if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")) {
                        // In single-USB-touch mode, the current source value from the content
                        // provider picks the target. 14 goes to OPS, 13 to front, 16, 0, 3 and 8
                        // to Android, and any other value to extends. The provider is queried
                        // again for each comparison.
                        if (Util.getCurSourceFromContentProvider(mContext) == 14){
                            HitvManager.getInstance().getCusEx().cus_set_tp_to_ops();
                            Log.i(TAG, "tp to ops ~~~~");
                        } else if (Util.getCurSourceFromContentProvider(mContext) == 13){
                            HitvManager.getInstance().getCusEx().cus_set_tp_to_front();
                        } else if (Util.getCurSourceFromContentProvider(mContext) == 16){
                            HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
                        }  else if (Util.getCurSourceFromContentProvider(mContext) == 0 || Util.getCurSourceFromContentProvider(mContext) == 3 || Util.getCurSourceFromContentProvider(mContext) == 8 ) {
                            HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
                         } else {
                            HitvManager.getInstance().getCusEx().cus_set_tp_to_extends();
                        Log.i(TAG, "tp to extends ~~~~");
                    }
                    } else {
                        // Outside single-USB-touch mode, touch is handed over by starting USB
                        // touch data instead of choosing a target.
                        setTpStartUsbData();
                    }
                } else if (Util.getTopActivity(mContext).startsWith("com.hisilicon.dtv.")) {
                    if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")) {
                        HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
                        Log.i(TAG, "in dtv, tp to android  ~~~~");
                    } else {
                        setTpStartUsbData();
                    }
                }

            } else {
                // Any visible overlay keeps touch on Android, or stops USB touch data when not in
                // single-USB-touch mode.
                if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")) {
                    HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
                    Log.i(TAG, "tp to android  ~~~~");
                } else {
                    setTpStopUsbData();
                }
            }
            // Cleared so the next broadcast that changes no counter skips routing.
            mCheckTP = false;
        }
    }


    /**
     * Registers this receiver on mContext for every action handled in onReceive. The static flag
     * prevents a second registration even from another instance.
     */
    public void registerUserBroadcast() {
        if (!registerFlag) {
            registerFlag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("xbh.intent.action.setBackLight.standard");
            filter.addAction("xbh.intent.action.setBackLight.energy");
            filter.addAction("xbh.intent.action.setBackLight.auto");
            filter.addAction("xbh.intent.action.setBackLight.custom");
            filter.addAction("xbh.intent.action.showSettings");
            filter.addAction(UNLOCK);
            filter.addAction("startlock");
            filter.addAction("xbh.QuickSetting.ViewShow");
            filter.addAction("xbh.ATV.SettingActivityShow");
            filter.addAction("xbh.ATV.ViewShow");
            filter.addAction("xbh.unlock.Activity");
            filter.addAction("com.donview.board");
            filter.addAction("xbh.poweroff.viewshow");
            filter.addAction("xbh.bottombar.audioonly");
            filter.addAction(TOUCH);
            filter.addAction("com.android.xbh.navigationbar");
            filter.addAction("com.android.xbh.usbView");
            filter.addAction("com.android.xbh.changSrcView");
            filter.addAction("com.xbh.HiAtvOnstop");
            filter.addAction("com.xbh.volumeShow");
            filter.addAction("com.xbh.screen.lock");
            filter.addAction("XBH_NAVIGATION_BAR_SET_SHOW_TIME");
            filter.addAction("com.xbh.backlightpanel");
            filter.addAction("com.android.annotation.menu.status");

            mContext.registerReceiver(this, filter);
        }
    }
    /**
     * Unregisters only if a registration was recorded, which avoids the exception
     * unregisterReceiver throws for an unknown receiver.
     */
    public void unRegisterUserBroadcast() {
        if (registerFlag) {
            registerFlag = false;
            mContext.unregisterReceiver(this);
        }
    }


    /**
     * Writes the stop command to /proc/zmsg_proc through the HitvManager shell call, then reads
     * the same file back.
     */
    private void setTpStopUsbData() {
        HitvManager.getInstance().getFactory().shellExcute("echo Stop_Usb_Data > /proc/zmsg_proc");
        HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
    }

    /**
     * Same sequence as setTpStopUsbData, but writes the start command.
     */
    private void setTpStartUsbData() {
        HitvManager.getInstance().getFactory().shellExcute("echo Start_Usb_Data > /proc/zmsg_proc");
        HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
    }
}
