package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the verify-code field through updateNextStepButton after every edit; the other two
 * callbacks do nothing.
 */
final class VerifyCodeWatcher implements TextWatcher {

	VerifyCodeWatcher(UserLoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		UserLoginActivity.updateNextStepButton(activity, activity.verifyCodeEdit);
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
