package com.garberia.blt.zenbp.user;

/**
 * Posts message 7 to verifyHandler once per second until canResend becomes false.
 */
public final class LoginCountdownTask implements Runnable {

	public LoginCountdownTask(UserLoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	public void run() {
		while (activity.canResend) {
			try {
				Thread.sleep(1000);
				UserLoginActivity.sendMessageTo(7, null, activity.verifyHandler);
			} catch (Exception e) {
			}
		}
	}

	final UserLoginActivity activity;
}
