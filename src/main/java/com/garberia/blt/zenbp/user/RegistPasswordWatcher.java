package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After any edit, passes both password inputs to updateFinalRegistBtn so they are re-evaluated
 * together.
 */
final class RegistPasswordWatcher implements TextWatcher {

	RegistPasswordWatcher(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateFinalRegistBtn(activity.firstPasswordInput,
				activity.lastPasswordInput);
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
