package com.garberia.blt.zenbp.user;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.WebServiceClient;

/**
 * Asks the server to text a forgot-password code to phoneNumber. Only failures are posted to
 * verifyHandler; a success posts nothing.
 */
final class SendForgotVerifyCodeRunnable implements Runnable {
	final String phoneNumber;
	final String ipAddress;
	final UserLoginActivity activity;

	SendForgotVerifyCodeRunnable(UserLoginActivity activity,
			String phoneNumber, String ipAddress) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.ipAddress = ipAddress;
	}

	@Override
	public final void run() {
		try {
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("phoneNumber", this.phoneNumber);
			properties.put("ip", ipAddress);

			Log.v("test",
					"GetSMSVerifyCodeForForgotPWD2::PARAMS::"
							+ properties.toString());

			String resultStr = WebServiceClient.callWebService(
					"GetSMSVerifyCodeForForgotPWD2", properties);

			Log.v("test", "GetSMSVerifyCodeForForgotPWD2::resultStr::"
					+ String.valueOf(resultStr));

			// A missing reply, unparsable JSON, or JSON missing ret or err_code is posted as 2000.
			if (resultStr == null) {
				UserLoginActivity.sendMessageTo(2000, null,
						activity.verifyHandler);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				int ret = jsonObject.getInt("ret");
				int errorCode = jsonObject.getInt("err_code");

				if (ret != 0) {
					UserLoginActivity.sendMessageTo(errorCode, null, activity.verifyHandler);
				}
			} catch (JSONException e) {
				UserLoginActivity.sendMessageTo(2000, null, activity.verifyHandler);
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
