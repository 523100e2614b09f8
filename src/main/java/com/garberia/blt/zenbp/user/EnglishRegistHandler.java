/*
 * Main-thread handler for the result of the English registration request. what 0 shows a success
 * notice and moves to the login screen one second later. Any other what is an error code, shown as
 * a toast.
 */
package com.garberia.blt.zenbp.user;

import android.os.Handler;
import android.os.Message;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

final class EnglishRegistHandler extends Handler {

	EnglishRegistHandler(EnglishRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			LoadingDialogManager.showAndDismiss(R.string.user_regist_succed);
			// The switch to the login screen waits 1000 ms after the success notice.
			postDelayed(new EnglishRedirectToLoginTask(this), 1000);
		} else {
			LoadingDialogManager.dismissLoading();
			String errDescription = null;
			// obj holds the server's msg text when the sender set one; without it, the local text
			// for the code is used.
			if (msg.obj != null) {
				errDescription = String.valueOf(msg.obj);
			}
			// CN shows the local text for msg.what; elsewhere the server's msg is shown, or the
			// local text when obj is absent.
			if (activity.getResources().getConfiguration().locale.getCountry()
					.equals("CN")) {
				String desc = ErrorMessages.getErrorMessage(
						activity.activityContext, msg.what);
				EnglishRegistActivity.showTextToast(activity, desc);
			} else {
				EnglishRegistActivity.showTextToast(activity, errDescription != null ? errDescription
						: ErrorMessages.getErrorMessage(activity.activityContext, msg.what));
			}
		}
	}

	final EnglishRegistActivity activity;
}
