/*
 * Serves two jobs for UserLoginActivity: it takes the result codes of the forgot-password code
 * check, and it draws the resend-code countdown on activity.resendButton. Code 0 closes the
 * loading dialog and posts ShowSetPasswordPanelRunnable. Code 7 advances the countdown held in
 * activity.countdownSeconds by one step. Every other code closes the dialog and toasts
 * ErrorMessages' text for that code.
 */
package com.garberia.blt.zenbp.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

final class ForgotVerifyCodeHandler extends Handler {
	final UserLoginActivity activity;

	ForgotVerifyCodeHandler(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			LoadingDialogManager.dismissLoading();
			Log.v("test", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8bc1\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8bc1\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
			// post puts the panel switch on this handler's queue, so it runs after handleMessage
			// returns instead of inside it.
			post(new ShowSetPasswordPanelRunnable(this));
		} else if (msg.what == 7) {
			/** 验证码60秒 */
			if (activity.countdownSeconds == 60) {
				/** 等于60秒，需要将按钮设置为无法获取焦点不可用 */
				activity.resendButton.setFocusable(false);
				activity.resendButton.setEnabled(false);
				activity.resendButton.setFocusableInTouchMode(false);
				activity.resendButton.requestFocus();
				activity.resendButton.requestFocusFromTouch();
			}
			/** 验证码显示秒数 */
			if (activity.countdownSeconds >= 0
					&& activity.countdownSeconds <= 60) {
				// With countdownSeconds at 42, the label is the resend string, then 42, then the
				// seconds suffix, drawn in the hint color.
				activity.resendButton.setTextColor(activity.getResources()
						.getColor(R.color.hint));
				activity.resendButton.setText(activity.getResources()
						.getString(R.string.resend_verification_code)
						+ activity.countdownSeconds
						+ activity.getResources().getString(
								R.string.resend_verification_code_miao));
			} else if (activity.countdownSeconds < 0) {
				/** 60S后 */
				activity.resendButton.setFocusable(true);
				activity.resendButton.setFocusableInTouchMode(true);
				activity.resendButton.requestFocus();
				activity.resendButton.requestFocusFromTouch();
				activity.resendButton.setTextColor(activity.getResources()
						.getColor(R.color.textBlack));
				activity.resendButton.setText(activity.getResources().getString(
						R.string.resend_verification_code));
				activity.resendButton.setEnabled(true);
			}
			// The decrement comes after the display, so the first tick shows 60. The tick that
			// shows 0 leaves -1, which calls stopCountdown.
			activity.countdownSeconds--;
			if (activity.countdownSeconds < 0) {
				UserLoginActivity.stopCountdown(activity);
			}
		} else {
			// Any code other than 0 or 7 is treated as an error.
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
		}
	}
}
