package com.ralmeren.view.setting;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralmeren.R;
import com.ralmeren.util.Util;
import com.ralmeren.view.wheelview.PickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Hour-and-minute picker panel. It keeps today's date and, on OK or the center key, applies the
 * chosen hour and minute to the system clock.
 */
public class SettingTime extends LinearLayout implements View.OnClickListener,
        View.OnKeyListener {

    private String TAG = "SettingTime";
    private String ACTION_NAME = "showtime";

    private Context mContext;
    private Handler mHandler;
    private List<String> mHour = new ArrayList<String>();
    private List<String> mMins = new ArrayList<String>();
    private Button btn_ok, btn_cancel;
    private PickerView mHourPicker, mMinPicker;

    private int mCurrentHour, mCurrentMin, mCurrentYear, mCurrentMonth,
            mCurrentDay;
    private int mSelectHour, mSelectMin;

    public SettingTime(Context context, Handler hanler, int whichTag) {
        super(context);
        mContext = context;
        mHandler = hanler;

        View mTimeView = LayoutInflater.from(context).inflate(
                R.layout.setting_time, this);
        // Must run before initView, which hands the filled hour and minute lists to the pickers.
        getData();
        initView(mTimeView, whichTag);
    }

    private void initView(View mTimeView, int mWhichTag) {

        mHourPicker = (PickerView) mTimeView.findViewById(R.id.sys_hourpicker);
        mHourPicker.setOnFocusChangeListener(mOnFocusChangeListener);
        mHourPicker.requestFocus();
        mHourPicker.setOnKeyListener(this);

        mMinPicker = (PickerView) mTimeView.findViewById(R.id.sys_minpicker);

        mMinPicker.setOnFocusChangeListener(mOnFocusChangeListener);
        mMinPicker.setOnKeyListener(this);

        btn_ok = (Button) mTimeView.findViewById(R.id.time_ok_btn);
        btn_ok.setOnClickListener(this);
        btn_ok.setOnKeyListener(this);

        btn_cancel = (Button) mTimeView.findViewById(R.id.time_cancel_btn);
        btn_cancel.setOnClickListener(this);
        btn_cancel.setOnKeyListener(this);

        // 设置数据
        mHourPicker.setData(mHour);
        mMinPicker.setData(mMins);

        // 设置滚动后选中监听
        mHourPicker.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Labels are unpadded numbers ("0".."23"), so this always parses and equals the
                // hour.
                mSelectHour = Integer.valueOf(text);
                mHourPicker.requestFocus();
            }
        });
        mMinPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mSelectMin = Integer.valueOf(text);
                mMinPicker.requestFocus();
            }
        });

        getCurrentTime();
    }

    /**
     * Labels are unpadded, e.g. "7" not "07"; getCurrentTime selects by the same unpadded form, so
     * both must stay alike.
     */
    private void getData() {

        for (int i = 0; i < 24; i++) {
            mHour.add("" + i);
        }

        for (int i = 0; i < 60; i++) {
            mMins.add("" + i);
        }
    }

    private void getCurrentTime() {

        // Formatting and splitting on ':' yields five fields: year, month 1-12, day, hour 0-23,
        // minute. A field such as "09" parses to 9 and matches label "9".
        DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");

        long timezoneDiff = 0;
        Date d = new Date(System.currentTimeMillis() - timezoneDiff);

        String[] timeParts = dateFormat.format(d).split(":");

        Log.d(TAG, "-------------_time length = " + timeParts.length);

        mCurrentYear = Integer.valueOf(timeParts[0]);
        mCurrentMonth = Integer.valueOf(timeParts[1]);
        mCurrentDay = Integer.valueOf(timeParts[2]);
        mCurrentHour = Integer.valueOf(timeParts[3]);
        mCurrentMin = Integer.valueOf(timeParts[4]);

        // Selection starts at the current time, so OK without scrolling keeps the hour and minute.
        mSelectHour = mCurrentHour;
        mSelectMin = mCurrentMin;

        Log.d(TAG, "-----------------year=" + mCurrentYear);
        Log.d(TAG, "-----------------month=" + mCurrentMonth);
        Log.d(TAG, "-----------------day=" + mCurrentDay);

        Log.d(TAG, "-----------------hour=" + mCurrentHour);
        Log.d(TAG, "-----------------minute=" + mCurrentMin);

        mHourPicker.setSelected("" + mCurrentHour);
        mMinPicker.setSelected("" + mCurrentMin);

    }

    private void setTime(int hour, int minutes) {

    }

    public void ChangeSystemTime() {

        Log.d(TAG, "-----------------year=" + mCurrentYear);
        Log.d(TAG, "-----------------month=" + mCurrentMonth);
        Log.d(TAG, "-----------------day=" + mCurrentDay);

        Log.d(TAG, "-----------------hour=" + mSelectHour);
        Log.d(TAG, "-----------------minute=" + mSelectMin);

        Calendar c = Calendar.getInstance();

        // Calendar months are zero-based while MM gives 1-12, hence the minus one. Seconds and
        // milliseconds keep their values from getInstance().
        c.set(mCurrentYear,
                mCurrentMonth - 1,
                mCurrentDay,
                mSelectHour,
                mSelectMin);
        // Setting the clock requires the SET_TIME permission; without it the calls throw.
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        long when = c.getTimeInMillis();
        am.setTime(when);

        SystemClock.setCurrentTimeMillis(when);
        Util.setRTCTime(mContext);

        // TIME_TICK prompts clock listeners to redraw now instead of at the next minute.
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_TIME_TICK);
        mContext.sendBroadcast(mIntent);

        onBackSysTimeSetting();

    }

    /**
     * OK, cancel and back all end here. Message 700 reaches the owner's handler after 100 ms.
     */
    public void onBackSysTimeSetting() {

        Message message = mHandler.obtainMessage();
        message.what = SettingDialog.SYSTIME;
        mHandler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.time_ok_btn:
            ChangeSystemTime();
            break;

        case R.id.time_cancel_btn:
            onBackSysTimeSetting();
            break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsume = false;

        // Every key-up is consumed, so the branches below run once per press, on key-down only.
        if (KeyEvent.ACTION_UP == event.getAction()) {
            isConsume = true;
        }

        else if (KeyEvent.KEYCODE_BACK == keyCode) {
            Log.d(TAG, "============Setting time back=============");
            onBackSysTimeSetting();
            isConsume = true;
        } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (v.getId() == R.id.time_cancel_btn) {
                onBackSysTimeSetting();
            } else {
                ChangeSystemTime();
            }
            isConsume = true;
        } else {

            // Only these two moves are handled by hand. Other keys return false and use default
            // focus search.
            if (v.getId() == R.id.sys_minpicker) {
                Log.d(TAG, "============Setting time minpicker=============");
                if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    btn_ok.requestFocus();
                    isConsume = true;
                }

            } else if (v.getId() == R.id.time_ok_btn) {
                if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    mMinPicker.requestFocus();
                    isConsume = true;
                }
            }

        }
        return isConsume;
    }

    OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The picker's own focus flag and the background follow focus, so only one picker
            // looks active.
            if (hasFocus) {
                if (v instanceof PickerView) {
                    Log.d(TAG, "=============view = " + v.getId());
                    ((PickerView) v).setIsFocusable(true);
                }

                v.setBackgroundResource(R.drawable.number_picker_focuse);
            } else {
                if (v instanceof PickerView) {
                    ((PickerView) v).setIsFocusable(false);
                }
                v.setBackgroundResource(R.drawable.number_picker_unfocuse);
            }
        }
    };

}
