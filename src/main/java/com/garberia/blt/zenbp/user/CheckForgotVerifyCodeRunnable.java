/*
 * Sends phoneNumber and the code held in activity.verifyCode to the CheckSMSVerifyCodeForForgotPWD
 * service. It turns the JSON reply into at most one message code on activity.verifyHandler.
 */
package com.garberia.blt.zenbp.user;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.WebServiceClient;

/**
 * Checks the forgot-password SMS code against the server. verifyHandler receives 0 on success and
 * the server's err_code otherwise.
 */
final class CheckForgotVerifyCodeRunnable implements Runnable {
	final String phoneNumber;
	final UserLoginActivity activity;

	CheckForgotVerifyCodeRunnable(UserLoginActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void run() {
		try {
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("phoneNumber", this.phoneNumber);
			// verifyCode is read from the activity when run executes, not when the runnable is
			// built, so the value sent is whatever the activity holds at that moment.
			properties.put("verifyCode", activity.verifyCode);

			String resultStr = WebServiceClient.callWebService(
					"CheckSMSVerifyCodeForForgotPWD", properties);

			// A null reply is posted as 2000. A reply that is not JSON, or lacks ret or err_code,
			// is only printed, so verifyHandler gets no message.
			if (resultStr == null) {
				UserLoginActivity.sendMessageTo(2000, null,
						activity.verifyHandler);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				int ret = jsonObject.getInt("ret");
				int errorCode = jsonObject.getInt("err_code");

				// ret alone decides success, and err_code is forwarded only when ret is nonzero;
				// e.g. ret 1 with err_code 5 posts 5.
				if (ret == 0) {
					UserLoginActivity.sendMessageTo(0, null, activity.verifyHandler);
				} else {
					UserLoginActivity.sendMessageTo(errorCode, null, activity.verifyHandler);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
