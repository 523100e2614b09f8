/*
 * After each edit of the watched text, ChinaRegistActivity re-evaluates its final registration
 * button from the first and last password inputs, so the button tracks both fields on every
 * change.
 */
package com.garberia.blt.zenbp.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 两次密码是否一致检测
 */
final class ChinaRegistTextWatcher implements TextWatcher {
	final ChinaRegistActivity activity;

	ChinaRegistTextWatcher(ChinaRegistActivity activity) {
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
		activity.updateFinalRegistBtn(activity.firstPasswordInput,
				activity.lastPasswordInput);
	}
}
