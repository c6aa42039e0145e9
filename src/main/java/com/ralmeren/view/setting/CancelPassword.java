package com.ralmeren.view.setting;

import android.content.Context;
import android.os.Handler;

import com.ralmeren.R;

/**
 * Turning the password off: the current password, then the lock settings (300) show "no
 * password".
 */
public class CancelPassword extends PasswordView {

	public CancelPassword(Context context, Handler handler, int focus) {
		super(context, handler, R.string.current_password);
	}

	@Override
	protected boolean onPassword(String password) {
		if (!password.equals(mPreferencePassword.getString("password", null))) {
			return false;
		}
		mPreferencePassword.edit().remove("password").putBoolean("ispassword", false)
				.putInt("passwordsort", 0).commit();
		next(SettingDialog.LOCK_SETTING);
		return true;
	}
}
