/*
 * Reuses the current-password check and, on a match, clears the stored password instead of asking
 * for a new one.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.os.Handler;

/**
 * Turning the password off: the current password, then the lock settings (300) show "no
 * password".
 */
public class CancelPassword extends CurrentPasswordSetting {

	public CancelPassword(Context context, Handler handler, int focus) {
		super(context, handler, focus);
	}

	@Override
	protected void onCurrentPassword() {
		// The commit comes before next, so the preferences already hold the cleared state when the
		// lock settings open.
		mPreferencePassword.edit().remove("password").putBoolean("ispassword", false)
				.putInt("passwordsort", 0).commit();
		next(SettingDialog.LOCK_SETTING);
	}
}
