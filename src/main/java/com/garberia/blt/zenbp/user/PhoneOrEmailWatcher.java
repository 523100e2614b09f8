/*
 * After each edit of the watched text, UserLoginActivity rechecks its submit button against
 * phoneOrEmailEdit, so the button's state follows every change to that field.
 */
package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneOrEmailWatcher implements TextWatcher {
	final UserLoginActivity activity;

	PhoneOrEmailWatcher(UserLoginActivity activity) {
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
		UserLoginActivity.updateSubmitButton(activity, activity.phoneOrEmailEdit);
	}
}
