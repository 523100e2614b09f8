package com.garberia.blt.zenbp.user;

final class ShowRegistPasswordPanelTask implements Runnable {

	ShowRegistPasswordPanelTask(RegistVerifyCodeHandler handler) {
		this.handler = handler;
	}

	/**
	 * Keeps the entered code; 8 and 0 are View.GONE and View.VISIBLE.
	 */
	public void run() {
		handler.activity.verifyCode = handler.activity.verifyCodeInput
				.getText().toString();
		handler.activity.codeLayout.setVisibility(8);
		handler.activity.passwordLayout.setVisibility(0);
	}

	final RegistVerifyCodeHandler handler;
}
