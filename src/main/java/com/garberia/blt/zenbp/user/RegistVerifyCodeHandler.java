/*
 * Drives the verification-code screen on the main thread. An accepted code hides the loading
 * dialog and switches to the password step. Countdown ticks update the resend button. Error codes
 * become a toast. It shares resendCountdown and canResend with the activity and the countdown loop
 * that reads canResend.
 */
package com.garberia.blt.zenbp.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

/**
 * Four kinds of message: 0 means the code was accepted, 2 that it was resent, 7 is one countdown
 * tick, anything else is an error code.
 */
final class RegistVerifyCodeHandler extends Handler {

	RegistVerifyCodeHandler(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			LoadingDialogManager.dismissLoading();
			Log.v("test",
					"\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8bc1\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8bc1\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
			// The panel switch is posted to this same handler, so it runs after the current
			// message has been handled.
			post(new ShowRegistPasswordPanelTask(this));
		} else if (msg.what == 2) {
			// A resent code: the countdown is already running.
		} else if (msg.what == 7) {
			// At 60 the button is disabled and made unfocusable, so it cannot be tapped while the
			// countdown shows.
			if (activity.resendCountdown == 60) {
				activity.resendButton.setFocusable(false);
				activity.resendButton.setEnabled(false);
				activity.resendButton.setFocusableInTouchMode(false);
				activity.resendButton.requestFocus();
				activity.resendButton.requestFocusFromTouch();
			}
			// From 60 down to 0 the button is grey and shows the resend text, the seconds left and
			// the seconds suffix; a count of 45 shows the resend text, then 45, then the suffix.
			if (activity.resendCountdown >= 0 && activity.resendCountdown <= 60) {
				activity.resendButton.setTextColor(activity.getResources()
						.getColor(R.color.hint));
				activity.resendButton.setText(activity.getResources()
						.getString(R.string.resend_verification_code)
						+ activity.resendCountdown
						+ activity.getResources().getString(
								R.string.resend_verification_code_miao));
			} else if (activity.resendCountdown < 0) {
				// Below zero the button becomes focusable, black, enabled and shows plain resend
				// text again.
				activity.resendButton.setFocusable(true);
				activity.resendButton.setFocusableInTouchMode(true);
				activity.resendButton.requestFocus();
				activity.resendButton.requestFocusFromTouch();
				activity.resendButton.setTextColor(activity.getResources()
						.getColor(R.color.textBlack));
				activity.resendButton.setText(activity.getResources()
						.getString(R.string.resend_verification_code));
				activity.resendButton.setEnabled(true);
			}
			// Trace: a tick at 0 shows 0, and then the count drops to -1 and canResend is cleared.
			// That ends the loop in RegistCountdownTask, which runs while the flag is true.
			activity.resendCountdown--;
			if (activity.resendCountdown < 0) {
				activity.canResend = false;
			}
		} else {
			LoadingDialogManager.dismissLoading();
			// The text in obj is only logged; the toast text always comes from ErrorMessages for
			// msg.what.
			String errDescription = null;
			if (msg.obj != null) {
				errDescription = String.valueOf(msg.obj);
			}
			Log.e("...locale....", ""
					+ activity.getResources().getConfiguration().locale
							.getCountry());
			Log.e("...msg.what....", msg.what + errDescription);
			if (activity.getResources().getConfiguration().locale.getCountry()
					.equals("CN")) {
				String desc = ErrorMessages.getErrorMessage(
						activity.activityContext, msg.what);
				activity.showToast(desc);
			} else {
				String desc = ErrorMessages.getErrorMessage(
						activity.activityContext, msg.what);
				activity.showToast(desc);
			}
		}
	}

	final ChinaRegistActivity activity;
}
