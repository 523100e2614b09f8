/*
 * Reacts on the main thread to the result of the first SMS request. what 0 moves from the phone
 * step to the code step, shows the number with its country code, opens the keyboard and starts the
 * resend countdown. Any other what is shown as an error toast.
 */
package com.garberia.blt.zenbp.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

final class SmsSendHandler extends Handler {

	SmsSendHandler(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.v("test",
				"\u951f\u65a4\u62f7\u951f\u79f8\u7889\u62f7handler\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		if (msg.what == 0) {
			Log.v("test", "ERRCODE_SUCEED::0");
			LoadingDialogManager.dismissLoading();
			// phoneNumber and phone both take the input text as it is now. phoneNumberText shows a
			// plus sign, the country code, a space and the number; code 86 with 12345 shows "+86
			// 12345".
			activity.phoneNumber = activity.phoneInput.getText().toString();
			activity.phoneNumberText.setText("+" + activity.countryCode + " "
					+ activity.phoneNumber);
			activity.phone = activity.phoneNumber;
			activity.registerLayout.setVisibility(View.GONE);
			activity.codeLayout.setVisibility(View.VISIBLE);
			activity.verifyCodeInput.setFocusable(true);
			activity.verifyCodeInput.requestFocus();
			activity.inputMethodManager.showSoftInput(
					activity.verifyCodeInput,
					InputMethodManager.SHOW_IMPLICIT);
			activity.startCountdown();
		} else {
			LoadingDialogManager.dismissLoading();
			// Any text in obj is not used; the toast text comes from ErrorMessages for msg.what.
			String errDescription = ErrorMessages.getErrorMessage(
					activity.activityContext, msg.what);
			activity.showToast(errDescription);
		}
	}

	final ChinaRegistActivity activity;
}
