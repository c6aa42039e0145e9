/*
 * Checks the entry against the stored password and, on a match, calls onCurrentPassword. Here that
 * goes to the new-password step, and CancelPassword overrides it.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.os.Handler;

import com.ralmeren.R;

/**
 * Modify password: the current password first, then a new one (301).
 */
public class CurrentPasswordSetting extends PasswordView {

	public CurrentPasswordSetting(Context context, Handler handler, int focus) {
		super(context, handler, R.string.current_password);
	}

	@Override
	protected boolean onPassword(String password) {
		// With no password stored, the default null never equals the entry, so no entry passes.
		if (!password.equals(mPreferencePassword.getString("password", null))) {
			return false;
		}
		onCurrentPassword();
		return true;
	}

	protected void onCurrentPassword() {
		next(SettingDialog.LOCK_NEW_PASSWORD);
	}
}
