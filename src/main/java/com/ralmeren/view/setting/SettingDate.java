/*
 * Year, month and day wheels with OK and Cancel buttons that set the device's system date. getData
 * fills the choice lists and initView wires the pickers and buttons, then seeds the selection from
 * today's date. Each year or month selection calls setDayDate, which swaps the day list to fit the
 * month and caps the day. OK writes the chosen date to the system clock and calls Util.setRTCTime;
 * OK, Cancel and BACK all post SettingDialog.SYSTIME to the handler to leave the panel.
 */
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

public class SettingDate extends LinearLayout implements View.OnClickListener, View.OnKeyListener{
private String TAG = "SettingDate";
private PickerView mYearPicker;
private PickerView mMonthPicker;
private PickerView mDayPicker;

private Handler mHandler;
private Context mContext;
private int mCurrentHour, mCurrentMin;
private int mCurrentYear, mCurrentMonth, mCurrentDay;
/**
 * Picked values that OK applies; setDayDate overwrites mSelectDay with its capped day.
 */
private int mSelectYear, mSelectMonth, mSelectDay;

private Button btn_ok;
private Button btn_cancel;

private List<String> mYear = new ArrayList<String>();
private List<String> mMonth = new ArrayList<String>();
/**
 * One list per month length, swapped into the day picker by setDayDate.
 */
private List<String> mDay28 = new ArrayList<String>();
private List<String> mDay29 = new ArrayList<String>();
private List<String> mDay30 = new ArrayList<String>();
private List<String> mDay31 = new ArrayList<String>();

/**
 * Shared by all three pickers: sets the picker's focus flag and swaps the focused or unfocused
 * background.
 */
OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {

	@Override
	public void onFocusChange(View view, boolean isFocus) {
		if(isFocus)
		{
			if(view instanceof PickerView){
				Log.d(TAG, "=============view = "+view.getId());
				((PickerView)view).setIsFocusable(true);
			}
			view.setBackgroundResource(R.drawable.number_picker_focuse);
		}
		else
		{
			if(view instanceof PickerView){
				((PickerView)view).setIsFocusable(false);
			}
			view.setBackgroundResource(R.drawable.number_picker_unfocuse);
		}
	}
};
public SettingDate(Context context, Handler hanler, int focus) {
		super(context);
		mContext = context;
		mHandler = hanler;
		View parent = LayoutInflater.from(context).inflate(R.layout.setting_date, this);
		// Must run before initView, because initView hands these lists to the pickers.
		getData();
		initView(parent,focus);
}

private void initView(View parent, int focus) {
	mYearPicker = (PickerView)parent.findViewById(R.id.yearpicker);
	mYearPicker.setOnFocusChangeListener(mOnFocusChangeListener);
	mYearPicker.requestFocus();
	mYearPicker.setOnKeyListener(this);
	mMonthPicker = (PickerView)parent.findViewById(R.id.monthpicker);
	mMonthPicker.setOnFocusChangeListener(mOnFocusChangeListener);
	mMonthPicker.setOnKeyListener(this);
	mDayPicker =(PickerView)parent.findViewById(R.id.daypicker);
	mDayPicker.setOnFocusChangeListener(mOnFocusChangeListener);
	mDayPicker.setOnKeyListener(this);
	btn_ok = (Button) parent.findViewById(R.id.date_ok_btn);
	btn_ok.setOnClickListener(this);
    btn_ok.setOnKeyListener(this);
	btn_cancel = (Button) parent.findViewById(R.id.date_cancel_btn);
	btn_cancel.setOnClickListener(this);
    btn_cancel.setOnKeyListener(this);
	mYearPicker.setOnFocusChangeListener(mOnFocusChangeListener);
	mYearPicker.requestFocus();
	mYearPicker.setData(mYear);

	mYearPicker.setOnSelectListener(new PickerView.onSelectListener() {
		@Override
		public void onSelect(String text) {
			// Picking a year or month re-runs setDayDate so the day list and day stay valid for
			// the new pair.
			mSelectYear = Integer.valueOf(text);
			mYearPicker.requestFocus();
			setDayDate(mSelectYear, mSelectMonth, mSelectDay);
		}
	});
	mMonthPicker.setData(mMonth);
    mMonthPicker.setOnSelectListener(new PickerView.onSelectListener() {

        @Override
        public void onSelect(String text) {
            mSelectMonth = Integer.valueOf(text);
            mMonthPicker.requestFocus();

            setDayDate(mSelectYear, mSelectMonth, mSelectDay);
        }
    });
	
	mDayPicker.setOnSelectListener(new PickerView.onSelectListener() {
		@Override
		public void onSelect(String text) {
			mSelectDay = Integer.valueOf(text);
			mDayPicker.requestFocus();
		}
	});

	// Runs last because setDayDate writes to all three pickers, which must already be found and
	// filled.
	getCurrentTime();

}


private void getData() {

	// Years 1970 through 2037, 68 entries.
	for (int x = 1970; x < 2038; x++) {
		mYear.add(x + "");
	}

	for (int x = 1; x <= 12; x++) {
		mMonth.add(x + "");
	}

	for (int x = 1; x <= 28; x++) {
		mDay28.add(x + "");
	}

	for (int x = 1; x <= 29; x++) {
		mDay29.add(x + "");
	}

	for (int x = 1; x <= 30; x++) {
		mDay30.add(x + "");
	}
	for (int x = 1; x <= 31; x++) {
		mDay31.add(x + "");
	}
}

private void getCurrentTime() {
	long timezoneDiff = 0;
	DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd");
	Date now = new Date(System.currentTimeMillis() - timezoneDiff);
	// Splitting on the colon gives year, month and day strings; month and day are zero-padded,
	// which Integer.valueOf accepts.
	String[] dateParts = dateFormat.format(now).split(":");
	Log.d(TAG, "-------------_time length = " + dateParts.length);
	mCurrentYear = Integer.valueOf(dateParts[0]);
	mCurrentMonth = Integer.valueOf(dateParts[1]);
	mCurrentDay = Integer.valueOf(dateParts[2]);
	
	mSelectYear = mCurrentYear;
	mSelectMonth = mCurrentMonth;
	mSelectDay = mCurrentDay;
	
	Log.d(TAG, "-----------------year=" + mCurrentYear);
	Log.d(TAG, "-----------------month=" + mCurrentMonth);
	Log.d(TAG, "-----------------day=" + mCurrentDay);
	setDayDate(mCurrentYear, mCurrentMonth, mCurrentDay);
}

public void setDayDate(int year, int month, int day) {
	// For February the day is capped at 29 when the first condition holds and at 28 otherwise,
	// e.g. a selected day of 31 becomes 29 or 28 and the matching list is shown.
	if (((year % 4 == 0 && mSelectYear % 100 != 0) || (year % 400 == 0))
			&& month == 2) {
		if(day > 29) {
			day = 29;
		}
		mDayPicker.setData(mDay29);
	} else if (((year % 4 != 0) || (year % 100 == 0) || (year % 400 == 0))
			&& month == 2) {
		if(day > 28) {
			day = 28;
		}
		mDayPicker.setData(mDay28);
	}
	// Months with 31 days get the full list with no cap; 30-day months cap the day, e.g. moving
	// from day 31 to month 4 selects 30.
	if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
			|| month == 10 || month == 12) {
		mDayPicker.setData(mDay31);
	} else if (month == 4 || month == 6 || month == 9 || month == 11) {
		if(day > 30) {
			day = 30;
		}
		mDayPicker.setData(mDay30);
	}
	// Storing the capped day means OK applies the date the picker shows.
	mSelectDay = day;
	mYearPicker.setSelected(year+"");
	mMonthPicker.setSelected(month+"");
	mDayPicker.setSelected(day+"");
}

public void onBackSysTimeSetting(){
    Message message = mHandler.obtainMessage();
    message.what = SettingDialog.SYSTIME;
    // Posted with a 100 ms delay so the dialog's handler switches away from this panel.
    mHandler.sendMessageDelayed(message, 100L);
}

public void ChangeSystemDate() {

	Log.d(TAG, "-----------------year=" + mSelectYear);
    Log.d(TAG, "-----------------month=" + mSelectMonth);
    Log.d(TAG, "-----------------day=" + mSelectDay);
    Calendar c = Calendar.getInstance();
    // Calendar months start at 0, hence the minus one; the time of day comes from
    // Calendar.getInstance.
    c.set(mSelectYear,mSelectMonth-1,mSelectDay);
    AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    long nowTime = c.getTimeInMillis();
    am.setTime(nowTime);
    // The same millisecond value goes to AlarmManager, SystemClock and then Util.setRTCTime, after
    // which ACTION_TIME_TICK is broadcast and the panel is left.
    SystemClock.setCurrentTimeMillis(nowTime);
    Util.setRTCTime(mContext);
    Intent mIntent = new Intent();
	mIntent.setAction(Intent.ACTION_TIME_TICK);
	mContext.sendBroadcast(mIntent);
    onBackSysTimeSetting();
}

@Override
public void onClick(View v) {
    switch (v.getId()){
        case R.id.date_ok_btn:
    		ChangeSystemDate();
            break;

        case R.id.date_cancel_btn:
    		onBackSysTimeSetting();
            break;

        default:
            break;
    }
}

// Key-up events are always consumed; key-down events are handled per view.
@Override
public boolean onKey(View v, int keyCode, KeyEvent event) {
    if(KeyEvent.ACTION_UP != event.getAction()){
        Log.d(TAG, "====================keycode:   "+keyCode);
        // BACK on any of the wired views leaves the panel without applying the date.
        if(KeyEvent.KEYCODE_BACK == keyCode){
        		Log.d(TAG, "============Setting Date back=============");
        	onBackSysTimeSetting();
            return true;
        }else if(v.getId() == R.id.daypicker){
            // Right from the day picker jumps straight to OK.
            if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)
            {
            	Log.d(TAG, "*******************************");
                    btn_ok.requestFocus();
                return true;
            }
        }else if(v.getId() == R.id.date_ok_btn){
            // On OK, left returns to the day picker and center applies the date, the same as a
            // click.
            if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
            {
            	Log.d(TAG, "*******************************");
                mDayPicker.requestFocus();
                return true;
            }else if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode)
            {
            	ChangeSystemDate();
                return true;
            }
        }else if(v.getId() == R.id.date_cancel_btn){
            // On Cancel, center leaves the panel, left moves to OK and right is ignored; every
            // key-down here is consumed.
            if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode)
            {
                	onBackSysTimeSetting();
            }
            if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode){
            	
            }else if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
            {
            	btn_ok.requestFocus();
            }
            return true;
        }
        // Key-downs not handled above are passed on, so default focus movement still works.
        return false;
    }

    return true;
}
}
