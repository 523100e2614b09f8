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
			// The looked-up IP is stored in pendingPhone. If the lookup throws, the field keeps
			// its previous value.
			activity.pendingPhone = IpAddressHelper
					.getIpAddress(activity.activityContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
