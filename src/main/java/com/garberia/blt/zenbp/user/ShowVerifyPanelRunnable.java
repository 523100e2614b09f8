package com.garberia.blt.zenbp.user;

import android.view.View;

/**
 * Posted by CountdownHandler once the SMS code is accepted (what 0).
 */
final class ShowVerifyPanelRunnable implements Runnable {
	final CountdownHandler handler;

	ShowVerifyPanelRunnable(CountdownHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// 隐藏验证码输入框，显示设置密码界面
		handler.activity.inputCodeLayout.setVisibility(View.GONE);
		handler.activity.setPasswordLayout.setVisibility(View.VISIBLE);
	}
}
