/*
 * Shows or hides the soft keyboard for the given view when run, so the change can be posted to run
 * later.
 */
package com.garberia.blt.zenbp.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SoftInputToggleTask implements Runnable {

	SoftInputToggleTask(ChinaRegistActivity registActivity, View view,
			boolean showOrHide) {
		this.activity = registActivity;
		this.view = view;
		this.showOrHide = showOrHide;
	}

	public void run() {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// true toggles the keyboard, which hides it if it is already showing; false hides it from
		// the view's window.
		if (showOrHide) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	final ChinaRegistActivity activity;
	final View view;
	final boolean showOrHide;
}
