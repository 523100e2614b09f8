package com.garberia.blt.zenbp.user;

import com.garberia.util.net.IpAddressHelper;

final class FetchLoginIpRunnable implements Runnable {
	final UserLoginActivity activity;

	FetchLoginIpRunnable(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// The looked-up IP is stored in ipAddress, sent when a forgot-password code is resent.
			// If the lookup throws, the field keeps its previous value.
			activity.ipAddress = IpAddressHelper
					.getIpAddress(activity.activityContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
