/*
 * Shows the outcome of the register or reset-password request on the main thread. what 0 shows the
 * matching success notice and opens the login screen a second later. Any other value is an error
 * code, turned into a toast.
 */
package com.garberia.blt.zenbp.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garberia.blt.zenbp.R;
import com.garberia.util.feedback.Toaster;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

final class RegistResultHandler extends Handler {

	RegistResultHandler(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			LoadingDialogManager
					.showAndDismiss(activity.isRegistration ? R.string.user_regist_succed
							: R.string.reset_password_succed);
			postDelayed(new RedirectToLoginTask(this), 1000);
		} else {
			LoadingDialogManager.dismissLoading();
			Context context = activity.activityContext;
			String desc = null;
			// The codes listed here map to fixed local strings, and any other code goes to
			// ErrorMessages.getErrorDescription. For example, 2000, which RegisterRequestTask
			// posts for a null reply or any exception, gives the no-return-value text.
			switch (msg.what) {
			case 2000:
				desc = context.getString(R.string.json_error_no_return_value_error);
				break;
			case 4004:
				desc = context
						.getString(R.string.json_error_regist_delete_successd);
				break;
			case 4005:
				desc = context.getString(R.string.json_suc_cancel_appointment);
				break;
			case 4006:
				desc = context.getString(R.string.json_fail_cancel_appointment);
				break;
			case 5001:
				desc = context.getString(R.string.json_null_information);
				break;
			case 5000:
				desc = context.getString(R.string.json_server_error);
				break;
			case 3000:
				desc = context.getString(R.string.json_checknet_nonet_to_reload);
				break;
			default:
				desc = ErrorMessages.getErrorDescription(context, msg.what);
				break;
			}
			// The toast always shows the local text; the server msg that RegisterRequestTask puts
			// in obj is not read here.
			Toaster.show(activity.activityContext, desc);
		}
	}

	final ChinaRegistActivity activity;
}
