/*
 * Sends message 7 to verifyHandler about once per second for as long as canResend is true. The
 * loop ends only when another thread clears that flag.
 */
package com.garberia.blt.zenbp.user;

public final class RegistCountdownTask implements Runnable {

	public RegistCountdownTask(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	public void run() {
		while (activity.canResend) {
			try {
				Thread.sleep(1000);
				ChinaRegistActivity.sendMessage(7, null,
						activity.verifyHandler);
			} catch (Exception e) {
			}
		}
	}

	final ChinaRegistActivity activity;
}
