/*
 * Dialog button that asks for a verification code for the stored phone number, but only once the
 * network check passes.
 */
package com.garberia.blt.zenbp.user;

import android.content.DialogInterface;

import com.garberia.util.net.NetworkUtil;

final class ConfirmSendCodeListener implements DialogInterface.OnClickListener {

	ConfirmSendCodeListener(ChinaRegistActivity registActivity,
			String phone) {
		this.activity = registActivity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a network, this listener neither sends a code nor dismisses the dialog.
		if (NetworkUtil.checkNetworkOrPrompt(activity.activityContext) == true) {
			activity.sendVerificationCode(phone);
			dialog.dismiss();
		}
	}

	final ChinaRegistActivity activity;
	final String phone;
}
