/*
 * Keeps the login button in step with the account field: after each edit of the watched text,
 * UserLoginActivity rechecks the account and password fields to set the button's state.
 */
package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录按钮可用状态
 */
final class AccountTextWatcher implements TextWatcher {
	final UserLoginActivity activity;

	AccountTextWatcher(UserLoginActivity activity) {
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
		UserLoginActivity.updateLoginButton(activity, activity.accountEdit, activity.passwordEdit);
	}
}
