package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After any edit of its field, passes both password fields to updateFinalButton so they are
 * re-evaluated together.
 */
final class EnglishRegistInputWatcher implements TextWatcher {

	EnglishRegistInputWatcher(EnglishRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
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
