/*
 * Builds the shared four-digit entry screen and routes every way of typing into input. Pad clicks
 * come through onClick, and the remote's number and delete keys come through dispatchKeyEvent.
 * input keeps mInput, redraws the dots and, at four digits, hands the string to the subclass's
 * onPassword. That method either moves on with next or refuses, which clears the entry and
 * retitles the screen. Subclasses read and write the password preferences through
 * mPreferencePassword.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;

/**
 * The 4-digit password screen (password_setting_view) the lock screens share: a number pad, the
 * remote's digit keys and four dots. When four digits are in, onPassword decides what follows.
 * The password is kept in the "password" preferences that SettingLock reads.
 */
abstract class PasswordView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "PasswordView";
	/**
	 * Ordered so that KEYS[d] is the button for digit d, and onClick passes the index straight to
	 * input.
	 */
	private static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
			R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_six,
			R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
	private static final int[] DOTS = {R.id.iv_pw1, R.id.iv_pw2, R.id.iv_pw3, R.id.iv_pw4};

	protected Handler mHandler;
	protected SharedPreferences mPreferencePassword;
	private TextView mTitle;
	private String mInput = "";

	PasswordView(Context context, Handler handler, int title) {
		super(context);
		mHandler = handler;
		mPreferencePassword = context.getSharedPreferences("password",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		LayoutInflater.from(context).inflate(R.layout.password_setting_view, this);
		mTitle = (TextView) findViewById(R.id.passwod_view_title);
		mTitle.setText(title);
		for (int key : KEYS) {
			findViewById(key).setOnClickListener(this);
		}
		findViewById(R.id.pay_keyboard_del).setOnClickListener(this);
		findViewById(R.id.pay_keyboard_one).requestFocus();
		findViewById(R.id.btn_back_new_password_setting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NetSetting.back(v);
			}
		});
	}

	/** Called with the four digits; returns false to clear them and ask again. */
	protected abstract boolean onPassword(String password);

	/** Tells SettingDialog which screen comes next, 100 ms later. */
	protected void next(int what) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what), 100);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_keyboard_del) {
			input(-1);
		}
		for (int i = 0; i < KEYS.length; i++) {
			if (v.getId() == KEYS[i]) {
				input(i);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		// Press and release of digit and delete keys are both consumed so they never reach the
		// focused button. Only the press types, so one stroke adds one digit.
		if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9 || code == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				input(code == KeyEvent.KEYCODE_DEL ? -1 : code - KeyEvent.KEYCODE_0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** A digit 0..9, or -1 to delete the last one. */
	private void input(int digit) {
		if (digit < 0) {
			// Deleting from an empty entry leaves it empty. A digit past the fourth is ignored,
			// which only happens after onPassword accepted and the entry stayed full.
			mInput = mInput.isEmpty() ? mInput : mInput.substring(0, mInput.length() - 1);
		} else if (mInput.length() < DOTS.length) {
			mInput += digit;
		}
		// onPassword runs each time the length reaches four: "123" plus a 4 gives "1234". If it
		// returns false, the entry resets to "" and the loop below empties every dot.
		if (mInput.length() == DOTS.length && !onPassword(mInput)) {
			Log.d(TAG, "password refused");
			mInput = "";
			mTitle.setText(R.string.again_password);
		}
		for (int i = 0; i < DOTS.length; i++) {
			((ImageView) findViewById(DOTS[i])).setImageResource(i < mInput.length() ? R.drawable.have_pw : R.drawable.no_pw);
		}
	}
}
