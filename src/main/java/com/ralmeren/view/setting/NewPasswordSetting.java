/*
 * Collects the first entry of a new password. Once four digits are in, it keeps them in
 * sNewPassword and asks for the confirmation screen.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.os.Handler;

import com.ralmeren.R;

/**
 * First entry of a new password; ConfirmPasswordSetting (302) checks it.
 */
public class NewPasswordSetting extends PasswordView {
	static String sNewPassword;

	public NewPasswordSetting(Context context, Handler handler, int focus) {
		super(context, handler, R.string.new_password);
	}

	@Override
	protected boolean onPassword(String password) {
		sNewPassword = password;
		next(SettingDialog.LOCK_CONFIRMPASSWORD);
		return true;
	}
}
