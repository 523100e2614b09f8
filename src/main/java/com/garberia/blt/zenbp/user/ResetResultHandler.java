/*
 * Handles the outcome of registering or resetting a password. Code 0 shows a success dialog chosen
 * by activity.isRegistration and, one second later, returns to the login panel via
 * ShowLoginPanelRunnable. Any other code closes the loading dialog and shows a toast.
 */
package com.garberia.blt.zenbp.user;

import android.os.Handler;
import android.os.Message;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

/**
 * 注册或者重置密码的结果
 */
final class ResetResultHandler extends Handler {
	final UserLoginActivity activity;

	ResetResultHandler(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			LoadingDialogManager
					.showAndDismiss(activity.isRegistration ? R.string.user_regist_succed
							: R.string.reset_password_succed);
			postDelayed(new ShowLoginPanelRunnable(this), 1000);
		} else {
			LoadingDialogManager.dismissLoading();
			String strMsg = null;
			if (msg.obj != null) {
				strMsg = String.valueOf(msg.obj);
			}

			String language = activity.getResources().getConfiguration().locale
					.getCountry();
			// With country CN the toast shows ErrorMessages' text for the code; otherwise it shows
			// the text that came with the message.
			if (language.equals("CN")) {
				strMsg = ErrorMessages.getErrorMessage(activity.activityContext,
						msg.what);
				UserLoginActivity.showTextToast(activity, strMsg);
			} else {

				UserLoginActivity.showTextToast(activity, strMsg);
			}
		}
	}
}
