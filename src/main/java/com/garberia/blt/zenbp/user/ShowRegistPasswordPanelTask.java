package com.garberia.blt.zenbp.user;

import android.view.View;

final class ShowRegistPasswordPanelTask implements Runnable {

	ShowRegistPasswordPanelTask(RegistVerifyCodeHandler handler) {
		this.handler = handler;
	}

	/**
	 * Keeps the entered code, hides the code layout and shows the password layout.
	 */
	public void run() {
		handler.activity.verifyCode = handler.activity.verifyCodeInput
				.getText().toString();
		handler.activity.codeLayout.setVisibility(View.GONE);
		handler.activity.passwordLayout.setVisibility(View.VISIBLE);
	}

	final RegistVerifyCodeHandler handler;
}
