/*
 * After each edit of the field it watches, hands both password fields to updateResetButton; the
 * other two callbacks do nothing.
 */
package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 两次密码是否一致检测
 */
final class ConfirmPasswordWatcher implements TextWatcher {
	/**
	 * The fields are read from the activity at every edit, so its current views are used, not ones
	 * captured at construction.
	 */
	final UserLoginActivity activity;

	ConfirmPasswordWatcher(UserLoginActivity activity) {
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
		// Every edit compares firstPasswordEdit with confirmPasswordEdit, whichever of the two
		// changed.
		UserLoginActivity.updateResetButton(activity, activity.firstPasswordEdit,
				activity.confirmPasswordEdit);
	}
}
