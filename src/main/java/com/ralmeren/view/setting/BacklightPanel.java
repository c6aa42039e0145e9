/*
 * Settings panel that shows and changes the backlight mode and level. The constructor inflates the
 * layout, loads the saved mode and custom level, then sets the mode icon and the seek bar. After
 * that, clicks and D-pad or colour keys change the mode, and setBackLightProgressBarStatus puts
 * that mode's level into the seek bar. The seek bar's change callback then forwards the level to
 * PictureInterface. Mode and custom level are static fields, so every panel instance and any other
 * class see the same values. The constructor, mode clicks and custom-level changes post
 * SettingDialog.MSG_RESET_TIMEOUT to the handler passed in.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmeren.MainActivity;
import com.ralmeren.R;
import com.ralmeren.interfaces.PictureInterface;
import com.ralmeren.util.Constant;
import com.ralmeren.util.Util;

public class BacklightPanel extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final static String TAG = "BacklightPanel";

    private Context mContext;
    private Handler mHandler;
    // modes: 1 standard, 2 conservation, 3 automatic, 4 custom
    public static int backLightMode = 4;
    public static int lastMode;
    /**
     * Level used in custom mode 4. It is loaded in initView, and the seek bar callback overwrites
     * it only while the mode is 4.
     */
    public static int customBacklightValue = 0;
    private LinearLayout mBacklightPanel;
    private SeekBar mBackLight_progressbar;
    private TextView mBackLight_value_textview;
    private ImageView mBacklightModeIcon;
    /**
     * Indexed by mode minus one: mode 1 maps to index 0 (standard) and mode 4 to index 3 (custom).
     * A mode outside 1..4 throws ArrayIndexOutOfBoundsException wherever the icon is set.
     */
    private final int[] bkModeIcons = {R.drawable.backlight_brightness_standard,
        R.drawable.backlight_brightness_conservation,
        R.drawable.backlight_brightness_automatic,
        R.drawable.backlight_brightness_custom};

    /**
     * The handler must be non-null, because resettimeout uses it as soon as initView has built the
     * views.
     */
    public BacklightPanel(Context context, Handler handler, int style) {
        super(context);
        mContext = context;
        mHandler = handler;
        View mView = LayoutInflater.from(context).inflate(R.layout.backlight_panel_view, this);
        initView(mView, style);
        resettimeout();
    }

    private void initView(View mView, int style) {

        // The saved mode has to be read first, because the icon, the auto-backlight flag and the
        // seek bar state below all depend on it.
        backLightMode = Util.getBacklightMode(mContext);
        customBacklightValue = Util.getBacklightCusValue(mContext);
        Log.i(TAG, "initView: backLightMode=" + backLightMode + ",customBacklightValue=" + customBacklightValue);

        //backlight mode
        mBacklightModeIcon = (ImageView) findViewById(R.id.backlight_mode);
        mBacklightModeIcon.setImageResource(bkModeIcons[backLightMode-1]);
        mBacklightModeIcon.setOnClickListener(this);
        mBacklightModeIcon.setOnFocusChangeListener(this);


        mBacklightPanel = (LinearLayout) findViewById(R.id.backlight_panel);
        mBacklightPanel.setOnKeyListener(this);
        mBackLight_progressbar = (SeekBar) findViewById(R.id.backlight_panel_seekbar);
        mBackLight_progressbar.setOnSeekBarChangeListener(this);
        mBackLight_progressbar.setOnFocusChangeListener(this);
        mBackLight_value_textview = (TextView) findViewById(R.id.backlight_value_txt);
        mBackLight_value_textview.setText(" " + customBacklightValue);
        //set sub view value change for Light control model
        MainActivity.mLpt.mLcb.setViewValueChange(mBackLight_progressbar);
        // Re-applies the auto-backlight flag from the saved mode, so it is on only in mode 3.
        if(backLightMode == 3) {
            MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);//auto backlight
        }else{
            MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);//local backlight
        }

        setBackLightProgressBarStatus(backLightMode);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.i(TAG, "onFocusChange: hasFocus=" + hasFocus + ",v=" + v);
        if (hasFocus){

            // The mode icon and the seek bar get different focus drawables. Losing focus sets
            // resource 0, which removes the background.
            if (v.getId() == R.id.backlight_mode) {
                v.setBackgroundResource(R.drawable.backlight_mode_focus);
            } else if (v.getId() == R.id.backlight_panel_seekbar) {
                v.setBackgroundResource(R.drawable.setting_item_focus);
            }
        } else{
            v.setBackgroundResource(0);
        }
    }

    @Override
    public boolean onKey(View view, int keycode, KeyEvent event) {
        Log.i(TAG, "onKey: keycode=" + keycode + ", view=" + view);
        Log.i(TAG, "onKey: pre backlight mode:" + backLightMode);
        // Acts only on key down. Any other key code still re-applies and saves the current mode.
        // The method always returns false, so the key also keeps its default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keycode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Cycles 1→2→3→4→1. A mode below 1 is left unchanged. As on a click, mode 3 is
                    // skipped while automatic backlight is disabled by config.
                    if(backLightMode >= 4)
                        backLightMode = 1;
                    else if (backLightMode >= 1)
                        backLightMode++;
                    if(!Constant.AUTOBACKLIGHT_CONFIG_ENABLE && backLightMode == 3)
                        backLightMode = 4;
                    break;
                case KeyEvent.KEYCODE_PROG_RED:
                    backLightMode = 3;
                    break;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    backLightMode = 2;
                    break;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    backLightMode = 1;
                    break;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    backLightMode = 4;
                    break;
                default:
                    break;
            }

            Log.i(TAG, "onKey:  set backlight mode:" + backLightMode);

            // Unlike onClick, this path saves the mode through Util and leaves setAutoMode
            // untouched.
            mBacklightModeIcon.setImageResource(bkModeIcons[backLightMode-1]);
            //light senser control
            if(backLightMode == 3) {
                MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
            }else{
                MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
            }

            Util.setBacklightMode(mContext, backLightMode);
            setBackLightProgressBarStatus(backLightMode);
        }
        return false;
    }

    //设置背光的时候进度条的状态
    private void setBackLightProgressBarStatus(int backLightMode) {
        Log.i(TAG, "setBackLightProgressBarStatus: mode=" + backLightMode);

        // Mode 3 shows the current level from PictureInterface, greyed and disabled. Mode 4 shows
        // the custom value and can be edited. Modes 1 and 2 show a fixed preset, greyed and
        // disabled.
        if (backLightMode == 3) {
            mBackLight_value_textview.setTextColor(getResources()
                    .getColor(R.color.darkgray));
            mBackLight_progressbar.setProgress(PictureInterface.getBacklight());
            mBackLight_progressbar.setSecondaryProgress(PictureInterface.getBacklight());
            mBackLight_progressbar.setEnabled(false);

        } else if (backLightMode == 4) {
            mBackLight_value_textview.setTextColor(getResources()
                    .getColor(R.color.white));
            mBackLight_progressbar.setProgress(customBacklightValue);
            mBackLight_progressbar.setSecondaryProgress(0);
            mBackLight_progressbar.setEnabled(true);
        } else {
            mBackLight_value_textview.setTextColor(getResources()
                    .getColor(R.color.darkgray));
            // The preset array is indexed by the mode itself, not mode minus one, so it needs at
            // least three entries. For example, mode 2 reads BACKLIGHT_DEF_VALUE[2]. If the
            // progress changes, onProgressChanged sends this value to
            // PictureInterface.setBacklight, and that is how a preset reaches the backlight.
            mBackLight_progressbar.setProgress(Constant.BACKLIGHT_DEF_VALUE[backLightMode]);
            mBackLight_progressbar.setSecondaryProgress(Constant.BACKLIGHT_DEF_VALUE[backLightMode]);
            mBackLight_progressbar.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.backlight_mode) {
            Log.i(TAG, "onClick: pre backlight mode:" + backLightMode);
            // Same cycle as the centre key. For example, mode 2 becomes 3, or 4 if auto backlight
            // is disabled by config, and mode 4 becomes 1.
            if (backLightMode >= 4)
                backLightMode = 1;
            else if (backLightMode >= 1)
                backLightMode++;
            if(!Constant.AUTOBACKLIGHT_CONFIG_ENABLE) {
                if(backLightMode == 3) {
                    backLightMode = 4;
                }
            }

            if(backLightMode == 3) {
                MainActivity.mLpt.mLcb.setAutoMode(true);//set auto mode
                MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
            }else{
                MainActivity.mLpt.mLcb.setAutoMode(false);//set manual mode
                MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
            }

            Log.i(TAG, "onClick: set backlight mode:" + backLightMode);
            mBacklightModeIcon.setImageResource(bkModeIcons[backLightMode-1]);

            // Blocks the calling thread for 50 ms before the seek bar is refreshed. An
            // interruption is only printed.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            setBackLightProgressBarStatus(backLightMode);
            resettimeout();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        Log.i(TAG, "onProgressChanged");
        if (seekBar
                .getId() == R.id.backlight_panel_seekbar) {
            mBackLight_value_textview.setText("  "
                    + seekBar.getProgress());

            // In mode 3 the bar only reflects the automatic level, so nothing is written back.
            if (backLightMode != 3)
                PictureInterface.setBacklight(seekBar
                        .getProgress());

            // Only custom mode keeps the new level and restarts the timeout. Progress set for
            // presets or auto mode does neither.
            if (backLightMode == 4) {
                customBacklightValue = seekBar.getProgress();
                resettimeout();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void resettimeout() {
        Log.i(TAG, "resettimeout");
        // Removing first leaves at most one MSG_RESET_TIMEOUT in the queue.
        mHandler.removeMessages(SettingDialog.MSG_RESET_TIMEOUT);
        mHandler.sendEmptyMessage(SettingDialog.MSG_RESET_TIMEOUT);
    }
}
