/*
 * Text watcher that keeps the final button of the English registration screen in step with the
 * password pair.
 */
package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Behaves like EnglishRegistInputWatcher: after any edit, both password fields are handed to
 * updateFinalButton.
 */
final class EnglishRegistConfirmWatcher implements TextWatcher {

	EnglishRegistConfirmWatcher(EnglishRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// s is ignored and both fields are read from the activity, so the same code serves either
		// field.
		EnglishRegistActivity.updateFinalButton(activity, activity.firstPasswordEdit,
				activity.lastPasswordEdit);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final EnglishRegistActivity activity;
}
