package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After any edit, hands both password fields to updateResetButton so the screen is re-evaluated
 * against the pair.
 */
final class NewPasswordWatcher implements TextWatcher {

	NewPasswordWatcher(UserLoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		UserLoginActivity.updateResetButton(activity, activity.firstPasswordEdit,
				activity.confirmPasswordEdit);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final UserLoginActivity activity;
}
