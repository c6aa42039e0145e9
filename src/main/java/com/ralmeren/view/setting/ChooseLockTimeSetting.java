/*
 * Lock-time chooser with six options: none, 10, 15, 30 and 45 minutes, and user-defined. On open
 * it reads the "order" index from the "locktime" preferences and marks that option. Choosing a
 * fixed option writes islocktime, the minutes and the order index, commits them, and broadcasts an
 * intent: "startlock" for none, "unlock" for a timed choice. It then posts
 * SettingDialog.LOCK_SETTING to the handler 100 ms later to go back. The user-defined option only
 * posts SettingDialog.LOCK_USER_DEFINED_TIME.
 */
package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmeren.R;

/**
 * 用户自定义时间
 *
 */
public class ChooseLockTimeSetting extends LinearLayout implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {
    private String TAG = "ChooseLockTime";
    private LinearLayout mNoMin, mTenMins, mFifteenMins, mThirtyMins, mFortyFiveMins, mUserDefined;
    private ImageView mNoMin_iv, mTenMins_iv, mFifteenMins_iv, mThirtyMins_iv, mFortyFiveMins_iv, mUserDefined_iv;
    private Context mContext;
    private Handler mHandler;
    private SharedPreferences mSharedPreferences;
    private String UNLOCK = "unlock";
    private ImageView mBackButton;

    public ChooseLockTimeSetting(Context context, Handler hanler, int style) {
        super(context);
        mContext = context;
        mHandler = hanler;
        View view = LayoutInflater.from(mContext).inflate(R.layout.auto_lock_time_view, this);
        initView(view, style);
    }

    private void initView(View view, int style) {
        // MODE_MULTI_PROCESS makes this preferences file be reread when another process has
        // changed it.
        mSharedPreferences = mContext.getSharedPreferences("locktime", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        mNoMin = (LinearLayout) view.findViewById(R.id.no_mins);
        mNoMin.setOnFocusChangeListener(this);
        mNoMin.setOnClickListener(this);
        mNoMin.setOnKeyListener(this);
        // Starts focus on the "none" row.
        mNoMin.requestFocus();
        mNoMin_iv = (ImageView) view.findViewById(R.id.iv_no_mins);
        mNoMin_iv.setOnClickListener(this);
        mTenMins = (LinearLayout) view.findViewById(R.id.ten_mins);
        mTenMins.setOnFocusChangeListener(this);
        mTenMins.setOnClickListener(this);
        mTenMins.setOnKeyListener(this);
        mTenMins_iv = (ImageView) view.findViewById(R.id.iv_ten_mins);
        mTenMins_iv.setOnClickListener(this);
        mFifteenMins = (LinearLayout) view.findViewById(R.id.fifteen_mins);
        mFifteenMins.setOnFocusChangeListener(this);
        mFifteenMins.setOnClickListener(this);
        mFifteenMins.setOnKeyListener(this);
        mFifteenMins_iv = (ImageView) view.findViewById(R.id.iv_fifteen_mins);
        mFifteenMins_iv.setOnClickListener(this);
        mThirtyMins = (LinearLayout) view.findViewById(R.id.thirty_mins);
        mThirtyMins.setOnFocusChangeListener(this);
        mThirtyMins.setOnClickListener(this);
        mThirtyMins.setOnKeyListener(this);
        mThirtyMins_iv = (ImageView) view.findViewById(R.id.iv_thirty_mins);
        mThirtyMins_iv.setOnClickListener(this);
        mFortyFiveMins = (LinearLayout) view.findViewById(R.id.forty_five_mins);
        mFortyFiveMins.setOnFocusChangeListener(this);
        mFortyFiveMins.setOnClickListener(this);
        mFortyFiveMins.setOnKeyListener(this);
        mFortyFiveMins_iv = (ImageView) view.findViewById(R.id.iv_forty_five_mins);
        mFortyFiveMins_iv.setOnClickListener(this);
        mUserDefined = (LinearLayout) view.findViewById(R.id.user_defined_mins);
        mUserDefined.setOnFocusChangeListener(this);
        mUserDefined.setOnClickListener(this);
        mUserDefined.setOnKeyListener(this);
        mUserDefined_iv = (ImageView) view.findViewById(R.id.iv_user_define);
        mUserDefined_iv.setOnClickListener(this);
        ImageView[] mIV = {mNoMin_iv, mTenMins_iv, mFifteenMins_iv, mThirtyMins_iv, mFortyFiveMins_iv, mUserDefined_iv};
        // The stored index picks the icon to mark: 0 none, 1 ten, 2 fifteen, 3 thirty, 4
        // forty-five, 5 user-defined. A missing value or one outside 0..5 falls back to 0.
        int order = mSharedPreferences.getInt("order", 0);
        if (order < 0 || order >= mIV.length) {
            order = 0;
        }
        mIV[order].setBackgroundResource(R.drawable.lock_time_selected);
        mBackButton = (ImageView) findViewById(R.id.btn_back_auto_lock_setting);
        mBackButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Injects a Back key press and release. It runs on a separate thread because the
                // synchronous Instrumentation call waits for the event and cannot be made from the
                // main thread. Failures are only logged.
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Log.e("Exception when onBack", e.toString());
                        }
                    }
                }.start();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // A fresh editor is made for each click. The row layout and its icon map to the same
        // chooser, so either one selects the option.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        switch (v.getId()) {
            case R.id.no_mins:
                ChooseNoMins(editor);
                break;
            case R.id.iv_no_mins:
                ChooseNoMins(editor);
                break;
            case R.id.ten_mins:
                ChooseTenMins(editor);
                break;
            case R.id.iv_ten_mins:
                ChooseTenMins(editor);
                break;
            case R.id.fifteen_mins:
                ChooseFifteenMins(editor);
                break;
            case R.id.iv_fifteen_mins:
                ChooseFifteenMins(editor);
                break;
            case R.id.thirty_mins:
                ChooseThirtyMins(editor);
                break;
            case R.id.iv_thirty_mins:
                ChooseThirtyMins(editor);
                break;
            case R.id.forty_five_mins:
                ChooseFortyfiveMins(editor);
                break;
            case R.id.iv_forty_five_mins:
                ChooseFortyfiveMins(editor);
                break;
            case R.id.user_defined_mins:
                ChooseUserDefinedMins(editor);
                break;
            case R.id.iv_user_define:
                ChooseUserDefinedMins(editor);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.setting_item_focus);
        } else {
            v.setBackgroundResource(R.drawable.button_transparent);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d(TAG, "--------------- chooseLockKey------------------------");
        boolean processed = false;
        // Only Back on key up is handled and consumed. Every other key and action returns false
        // and keeps its default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            Log.d(TAG, "---------------key back chooseLock------------------------");
            onBackLockSetting();
            processed = true;//这个事件被处理了
        }
        return processed;
    }

    /**
     * Broadcasts the "unlock" action, then posts the return to the lock setting view.
     */
    private void WalkAutoLock() {
        Intent intent = new Intent();
        intent.setAction(UNLOCK);
        mContext.sendBroadcast(intent);
        onBackLockSetting();
    }

    /**
     * Saves "no lock time" (time 0, order 0). commit writes the values synchronously before the
     * "startlock" broadcast, so receivers that read these preferences see the new values.
     */
    public void ChooseNoMins(SharedPreferences.Editor editor) {
        mNoMin_iv.setImageResource(R.drawable.lock_time_selected);
        editor.putBoolean("islocktime", false);
        editor.putInt("time", 0);
        editor.putInt("order", 0);
        editor.commit();
        Intent intent = new Intent();
        intent.setAction("startlock");
        mContext.sendBroadcast(intent);
        onBackLockSetting();
    }

    /**
     * Example: ten minutes stores islocktime true, time 10 and order 1, which initView uses next
     * time to mark the ten-minute icon. The fifteen, thirty and forty-five options follow the same
     * steps with their own minutes and order indices 2 to 4.
     */
    public void ChooseTenMins(SharedPreferences.Editor editor) {
        mTenMins_iv.setImageResource(R.drawable.lock_time_selected);
        editor.putBoolean("islocktime", true);
        editor.putInt("time", 10);
        editor.putInt("order", 1);
        editor.commit();
        WalkAutoLock();
        onBackLockSetting();
    }

    public void ChooseFifteenMins(SharedPreferences.Editor editor) {
        mFifteenMins_iv.setImageResource(R.drawable.lock_time_selected);
        editor.putBoolean("islocktime", true);
        editor.putInt("time", 15);
        editor.putInt("order", 2);
        editor.commit();

        WalkAutoLock();
        onBackLockSetting();
    }

    public void ChooseThirtyMins(SharedPreferences.Editor editor) {
        mThirtyMins_iv.setImageResource(R.drawable.lock_time_selected);
        editor.putBoolean("islocktime", true);
        editor.putInt("time", 30);
        editor.putInt("order", 3);
        editor.commit();

        WalkAutoLock();
        onBackLockSetting();
    }

    public void ChooseFortyfiveMins(SharedPreferences.Editor editor) {
        mFortyFiveMins_iv.setImageResource(R.drawable.lock_time_selected);
        editor.putBoolean("islocktime", true);
        editor.putInt("time", 45);
        editor.putInt("order", 4);
        editor.commit();

        WalkAutoLock();
        onBackLockSetting();
    }

    public void ChooseUserDefinedMins(SharedPreferences.Editor editor) {
        // Writes nothing to preferences. It only marks the icon and asks the handler to open the
        // user-defined time view after 100 ms.
        mUserDefined_iv.setImageResource(R.drawable.lock_time_selected);
        // open the user-defined time setting
        Message msg = mHandler.obtainMessage();
        msg.what = SettingDialog.LOCK_USER_DEFINED_TIME;
        mHandler.sendMessageDelayed(msg, 100);
    }

    public void onBackLockSetting() {
        // return to the lock setting view
        Message msg = mHandler.obtainMessage();
        // Returns to the lock setting view through the handler after 100 ms instead of switching
        // views directly.
        msg.what = SettingDialog.LOCK_SETTING;
        mHandler.sendMessageDelayed(msg, 100);
    }

}
