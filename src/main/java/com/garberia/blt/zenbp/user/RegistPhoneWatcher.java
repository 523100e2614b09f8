package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the phone field through updateVerificationButton after every edit; the other two
 * callbacks are empty.
 */
final class RegistPhoneWatcher implements TextWatcher {

	RegistPhoneWatcher(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateVerificationButton(activity.phoneInput);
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
