/*
 * Posted by ResetResultHandler one second after a successful register or reset. It shows the login
 * layout and hides the set-password layout.
 */
package com.garberia.blt.zenbp.user;

import android.view.View;

final class ShowLoginPanelRunnable implements Runnable {
	final ResetResultHandler handler;

	ShowLoginPanelRunnable(ResetResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// 注册或者重置密码成功，跳转到登录界面
		handler.activity.loginLayout.setVisibility(View.VISIBLE);
		handler.activity.setPasswordLayout.setVisibility(View.GONE);
	}
}
