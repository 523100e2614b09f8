/*
 * Moves the forgot-password flow to its next screen after a successful submit and raises the soft
 * keyboard on the next field. With country CN it hides the forgot layout, shows the code input
 * with the phone number and country code, starts the countdown and focuses verifyCodeEdit.
 * Otherwise it returns to the login layout and targets accountEdit.
 */
package com.garberia.blt.zenbp.user;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowInputRunnable implements Runnable {
	final ForgotSubmitHandler handler;

	ShowInputRunnable(ForgotSubmitHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		InputMethodManager manager = null;
		EditText edit = null;

		String language = handler.activity.getResources().getConfiguration().locale
				.getCountry();
		if (language.equals("CN")) {
			handler.activity.forgetPasswordLayout.setVisibility(View.GONE);
			handler.activity.inputCodeLayout.setVisibility(View.VISIBLE);

			// phone is copied from the field before the label is built; countryCode 1 with phone
			// 5550100 shows "+1 5550100".
			handler.activity.phone = handler.activity.phoneOrEmailEdit
					.getText().toString();
			handler.activity.phoneNumberText.setText("+"
					+ handler.activity.countryCode + " "
					+ handler.activity.phone);

			handler.activity.startCountdown();

			handler.activity.verifyCodeEdit.setFocusable(true);
			handler.activity.verifyCodeEdit.requestFocus();
			manager = handler.activity.inputMethodManager;
			edit = handler.activity.verifyCodeEdit;
		} else {

			handler.activity.loginLayout.setVisibility(View.VISIBLE);
			handler.activity.forgetPasswordLayout.setVisibility(View.GONE);
			manager = handler.activity.inputMethodManager;
			edit = handler.activity.accountEdit;
		}
		// Both branches assign manager and edit before this call. SHOW_IMPLICIT asks for the
		// keyboard without forcing it.
		manager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}
}
