package com.garberia.blt.zenbp.user;

import android.view.View;

/**
 * Posted by ForgotVerifyCodeHandler once the SMS code is accepted (what 0).
 */
final class ShowSetPasswordPanelRunnable implements Runnable {
	final ForgotVerifyCodeHandler handler;

	ShowSetPasswordPanelRunnable(ForgotVerifyCodeHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// 隐藏验证码输入框，显示设置密码界面
		handler.activity.inputCodeLayout.setVisibility(View.GONE);
		handler.activity.setPasswordLayout.setVisibility(View.VISIBLE);
	}
}
