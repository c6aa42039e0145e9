/*
 * Checks the second entry against the first and, on a match, saves it as the password.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.os.Handler;

import com.ralmeren.R;

/**
 * Second entry of a new password: when it matches, the password is stored and the lock
 * settings (300) come back showing "modify password".
 */
public class ConfirmPasswordSetting extends PasswordView {

	public ConfirmPasswordSetting(Context context, Handler handler, int focus) {
		super(context, handler, R.string.confirm_password);
	}

	@Override
	protected boolean onPassword(String password) {
		// A mismatch saves nothing and returns false to PasswordView.
		if (!password.equals(NewPasswordSetting.sNewPassword)) {
			return false;
		}
		// passwordsort 1 is the value that CancelPassword later resets to 0.
		mPreferencePassword.edit().putString("password", password).putBoolean("ispassword", true)
				.putInt("passwordsort", 1).commit();
		next(SettingDialog.LOCK_SETTING);
		return true;
	}
}
