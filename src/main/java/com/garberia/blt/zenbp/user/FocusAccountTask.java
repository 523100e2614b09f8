/*
 * A timer task that, when it fires, posts message code 500 with no payload to UserLoginActivity
 * through postMessage.
 */
package com.garberia.blt.zenbp.user;

import java.util.TimerTask;

final class FocusAccountTask extends TimerTask {
	final UserLoginActivity activity;

	FocusAccountTask(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UserLoginActivity.postMessage(activity, 500, null);

	}
}
