package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the verification code input through updateNextButton after every edit; other
 * callbacks are empty.
 */
final class RegistCodeWatcher implements TextWatcher {

	RegistCodeWatcher(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateNextButton(activity.verifyCodeInput);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final ChinaRegistActivity activity;
}
