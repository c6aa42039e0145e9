/*
 * Lets the user pick an hour and minute on two PickerViews and saves them to the "locktime"
 * preferences. OK, by click or D-pad center, commits islocktime true, time as minutes since
 * midnight and order 5. It then broadcasts the "unlock" action and posts
 * SettingDialog.LOCK_SETTING to the owner's Handler. Cancel posts the same message without saving,
 * while BACK posts SettingDialog.LOCK_DEFINED_TIME instead. onKey also moves focus between the
 * minute picker and OK on right and left.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralmeren.R;
import com.ralmeren.view.wheelview.PickerView;

import java.util.ArrayList;
import java.util.List;

public class UserDefinedTimeSetting extends LinearLayout implements View.OnClickListener, View.OnKeyListener{
	private String TAG = "UserDefinedTimeSetting";
	private String UNLOCK = "unlock";
	private Context mContext = null;
    private Handler mHandler = null;
	private Button mTimeOK = null;
	private Button mTimeCancel = null;
	private SharedPreferences mSharedPreferences;
	private PickerView hour_pv ;
	private PickerView min_pv ;
	List<String> hour = new ArrayList<String>();
	List<String> minute = new ArrayList<String>();
	private int	mTotaltime;
	/**
	 * Only onSelect changes these, so saving without any selection stores 12:30, that is 750
	 * minutes.
	 */
	private int mHourNum = 12;
	private int mMinNum = 30;
	public UserDefinedTimeSetting(Context context, Handler hanler, int currentFocus) {
		super(context);
		mContext = context;
		mHandler = hanler;
		View v = LayoutInflater.from(context).inflate(R.layout.user_define_time_view, this);
		// getData must run before initView, because initView hands the filled hour and minute
		// lists to the pickers.
		getData();
		initView(v, currentFocus);
	}
	
	private void initView(View v, int currentFocus) {
		// MODE_MULTI_PROCESS lets another process that opens "locktime" reload the file and see
		// values committed here.
		mSharedPreferences = mContext.getSharedPreferences("locktime", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
		hour_pv = (PickerView) v.findViewById(R.id.hourpicker);
		hour_pv.setOnFocusChangeListener(mOnFocusChangeListener);
	    hour_pv.requestFocus();
	    hour_pv.setOnKeyListener(this); 
		
		min_pv = (PickerView) v.findViewById(R.id.minpicker);
		min_pv.setOnFocusChangeListener(mOnFocusChangeListener);
		min_pv.setOnKeyListener(this); 
		
		mTimeOK = (Button) v.findViewById(R.id.time_ok_btn);
		mTimeOK.setOnClickListener(this);	
		mTimeOK.setOnKeyListener(this);
		
		mTimeCancel = (Button) v.findViewById(R.id.time_cancel_btn);
	    mTimeCancel.setOnClickListener(this);	
	    mTimeCancel.setOnKeyListener(this);
	    
	    hour_pv.setData(hour);
        hour_pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				// Integer.valueOf parses the two-digit label in base 10, so "08" gives 8.
				mHourNum = Integer.valueOf(text);
				hour_pv.requestFocus();
			}
		});
	    
	    min_pv.setData(minute);
        min_pv.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				mMinNum = Integer.valueOf(text);
				min_pv.requestFocus();
			}
		});
	}
	
	/**
	 * get the data that will be show in the pickView
	 */
	private void getData() {
		for (int i = 0; i < 24; i++) {
			// Zero-padded to two digits: hours run 00 to 23 and minutes 00 to 59.
			hour.add((i < 10 ? "0" + i : "" + i));
		}
		for (int i = 0; i < 60; i++) {
			minute.add((i < 10 ? "0" + i : "" + i));
		}
	}

	/**
	 * Set only on the two pickers, which get setIsFocusable toggled along with their background.
	 */
	View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
            	if(v instanceof PickerView) {
            		Log.d(TAG, "=============view = " + v.getId());
            		((PickerView)v).setIsFocusable(true);	
            	}
            	v.setBackgroundResource(R.drawable.number_picker_focuse);
            } else {
            	if(v instanceof PickerView) {
            		((PickerView)v).setIsFocusable(false);	
            	}
            	v.setBackgroundResource(R.drawable.number_picker_unfocuse);
            }
        }
    };

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor=mSharedPreferences.edit();
		switch (v.getId()) {
		case R.id.time_ok_btn:
			editor.putBoolean("islocktime", true);
			// Stored as minutes since midnight: 23:59 gives 23 * 60 + 59 = 1439. commit writes
			// synchronously, so the value is on disk before the broadcast.
			editor.putInt("time", mHourNum * 60 + mMinNum);
			editor.putInt("order", 5);
			editor.commit();
			Intent intent = new Intent();  
		    intent.setAction(UNLOCK);  
		    mContext.sendBroadcast(intent);
			onBackLockSetting();
			break;
		case R.id.time_cancel_btn:
			onBackLockSetting();
			break;
		default:
			break;
		}
	}

	public void onBackLockSetting() {
		Message msg = mHandler.obtainMessage();
		msg.what = SettingDialog.LOCK_SETTING;
		mHandler.sendMessageDelayed(msg, 100);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bret = false;
		// Acts on ACTION_DOWN and repeats, never on key up. Because CENTER on OK is consumed on
		// down, the button is never pressed, so its key-up click does not save a second time.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			Log.d(TAG, "--------------I am here------------------" + "keyCode=" + keyCode);
			// BACK posts LOCK_DEFINED_TIME, not the LOCK_SETTING that Cancel uses, from whichever
			// of the four views has focus.
			if(KeyEvent.KEYCODE_BACK == keyCode ){
				bret = true;
				Message msg = mHandler.obtainMessage();
				msg.what = SettingDialog.LOCK_DEFINED_TIME;
				mHandler.sendMessageDelayed(msg, 100);
			} else {
				Log.d(TAG, "--------------I am here------------------");
				if(v.getId() == R.id.minpicker){
					// Right from the minute picker jumps straight to OK; other keys on the pickers
					// keep their default handling.
					if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode){
						bret = true;
						mTimeOK.requestFocus();
					}
				} else if(v.getId() == R.id.time_ok_btn) {
					Log.d(TAG, "--------------I am here------------------" + keyCode);
					if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
						min_pv.requestFocus();
						bret = true;
					} else if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
						// Same writes, broadcast and return as the OK branch of onClick.
						SharedPreferences.Editor editor=mSharedPreferences.edit();  
				        editor.putBoolean("islocktime", true);
				        editor.putInt("time", mHourNum * 60 + mMinNum);
				        editor.putInt("order", 5);
				        editor.commit();  
				        bret = true;
				        Intent intent = new Intent();  
				        intent.setAction(UNLOCK);  
				        mContext.sendBroadcast(intent);
				        onBackLockSetting();
					}
				} else if(v.getId() == R.id.time_cancel_btn) {
					if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
				        bret = true;
				        onBackLockSetting();
					}
				}
			}
		}
		return bret;
	}

}
