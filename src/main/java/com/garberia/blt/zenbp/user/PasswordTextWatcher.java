package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录按钮可用状态
 */
final class PasswordTextWatcher implements TextWatcher {
	final UserLoginActivity activity;

	PasswordTextWatcher(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Same check as AccountTextWatcher, so an account edit and a password edit update the
		// button the same way.
		UserLoginActivity.updateLoginButton(activity, activity.accountEdit, activity.passwordEdit);
	}
}
