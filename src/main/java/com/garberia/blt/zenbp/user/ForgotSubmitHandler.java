/*
 * Handles the result codes posted by the forgot-password submit runnables. A nonzero code closes
 * the loading dialog and toasts ErrorMessages' text for that code. Zero shows a submit-success
 * dialog and then hands off to ShowInputRunnable.
 */
package com.garberia.blt.zenbp.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

final class ForgotSubmitHandler extends Handler {
	final UserLoginActivity activity;

	ForgotSubmitHandler(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 0) {
			LoadingDialogManager.dismissLoading();
			String msgObj = msg.obj != null ? String.valueOf(msg.obj) : null;
			Log.e("...locale....", ""
					+ activity.getResources().getConfiguration().locale
							.getCountry());
			Log.e("...msg.what....", msg.what + msgObj);

			String language = activity.getResources().getConfiguration().locale
					.getCountry();
			if (language.equals("CN")) {
				msgObj = ErrorMessages.getErrorMessage(
						activity.activityContext, msg.what);
				UserLoginActivity.showTextToast(activity, msgObj);
			} else {
				msgObj = ErrorMessages.getErrorMessage(
						activity.activityContext, msg.what);
				UserLoginActivity.showTextToast(activity, msgObj);
			}
		} else {
			LoadingDialogManager
					.showAndDismiss(R.string.submit_suceed);
			// The layouts change one second after the success dialog appears. ShowInputRunnable
			// reaches the activity through this handler.
			postDelayed(new ShowInputRunnable(this), 1000);
		}
	}
}
