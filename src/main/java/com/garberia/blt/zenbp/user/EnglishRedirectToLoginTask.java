/*
 * Opens UserLoginActivity from the activity held by EnglishRegistHandler with a right-to-left
 * slide; that handler posts it one second after a successful registration.
 */
package com.garberia.blt.zenbp.user;

import android.content.Intent;

import com.garberia.blt.zenbp.R;

final class EnglishRedirectToLoginTask implements Runnable {

	EnglishRedirectToLoginTask(EnglishRegistHandler englishRegistHandler) {
		this.handler = englishRegistHandler;
	}

	public void run() {
		Intent intent = new Intent();
		intent.setClass(handler.activity, UserLoginActivity.class);
		handler.activity.startActivity(intent);
		handler.activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}

	final EnglishRegistHandler handler;
}
