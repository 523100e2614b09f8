package com.garberia.blt.zenbp.user;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.WebServiceClient;

/**
 * Sets a new password for a forgotten one, using the phone number and the SMS code. resetResultHandler
 * receives 0 on success and err_code otherwise.
 */
final class ChangePasswordRunnable implements Runnable {
	final String phoneNumber;
	final int verifyCode;
	final String newPassword;
	final UserLoginActivity activity;

	ChangePasswordRunnable(UserLoginActivity activity, String phoneNumber,
			int verifyCode, String newPassword) {

		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
		this.newPassword = newPassword;

	}

	@Override
	public final void run() {
		try {
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("phoneNumber", phoneNumber);
			properties.put("verifyCode", verifyCode);
			properties.put("newPassword", newPassword);
			properties.put("appId", 203);

			String resultStr = WebServiceClient.callWebService(
					"ChangePasswordForForgotPWD2", properties);

			// the new password is kept out of the log
			HashMap<String, Object> loggedProperties = new HashMap<String, Object>(properties);
			loggedProperties.remove("newPassword");
			Log.v("test",
					"ChangePasswordForForgotPWD2::PARAMS::"
							+ loggedProperties.toString());
			Log.v("test", "ChangePasswordForForgotPWD2::resultStr::"
					+ String.valueOf(resultStr));

			// A missing reply is posted as 2000. Unparsable JSON is only logged, so resetResultHandler
			// gets no message.
			if (resultStr == null) {
				UserLoginActivity.sendMessageTo(2000, null,
						activity.resetResultHandler);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				int ret = jsonObject.getInt("ret");
				int errorCode = jsonObject.getInt("err_code");

				if (ret == 0) {
					UserLoginActivity.sendMessageTo(0, null, activity.resetResultHandler);

				} else {
					UserLoginActivity.sendMessageTo(errorCode, null, activity.resetResultHandler);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
