/*
 * Starts UserLoginActivity from the activity of the given RegistResultHandler with a right-to-left
 * slide; that handler posts it one second after a successful registration or password reset.
 */
package com.garberia.blt.zenbp.user;

import android.content.Intent;

import com.garberia.blt.zenbp.R;

final class RedirectToLoginTask implements Runnable {

	RedirectToLoginTask(RegistResultHandler registResultHandler) {
		this.handler = registResultHandler;
	}

	public void run() {
		Intent intent = new Intent();
		intent.setClass(handler.activity, UserLoginActivity.class);
		handler.activity.startActivity(intent);
		handler.activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}

	final RegistResultHandler handler;
}
