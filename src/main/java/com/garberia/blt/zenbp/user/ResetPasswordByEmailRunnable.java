/*
 * Calls the ResetPasswordByEmail web service with the email, app id 203 and language en. It
 * forwards the outcome to activity.forgotSubmitHandler as exactly one message, and logs the
 * request and the raw reply.
 */
package com.garberia.blt.zenbp.user;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.WebServiceClient;

/**
 * @功能描述 根据email重置密码
 * 
 */
final class ResetPasswordByEmailRunnable implements Runnable {
	final UserLoginActivity activity;
	final String email;

	ResetPasswordByEmailRunnable(UserLoginActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public final void run() {
		HashMap<String, Object> properties = new HashMap<String, Object>();

		properties.put("email", email);
		properties.put("appId", 203);
		// The language here is always en, unlike LoginRunnable, which picks it from the locale's
		// country.
		properties.put("language", "en");
		Log.v("test", "PARAMS\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + properties.toString());

		String resultStr = WebServiceClient.callWebService(
				"ResetPasswordByEmail", properties);
		Log.v("test", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63ed\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u8beb\u8fd4\u951f\u622a\u7889\u62f7resultStr\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + String.valueOf(resultStr));

		if (resultStr == null) {
			UserLoginActivity.sendMessageTo(2000, null, activity.forgotSubmitHandler);
			return;
		}
		try {
			// Text that is not JSON at all also throws here and ends in the catch, which posts
			// 2000. An HTML error page would take this path.
			JSONObject jsonObject = new JSONObject(resultStr);
			int err_code = jsonObject.getInt("err_code");
			String msg = jsonObject.getString("msg");

			// err_code and the server's msg reach forgotSubmitHandler whatever their value. A missing
			// reply, or a reply lacking either key, becomes 2000.
			UserLoginActivity.sendMessageTo(err_code, msg, activity.forgotSubmitHandler);
		} catch (JSONException e) {
			UserLoginActivity.sendMessageTo(2000, null, activity.forgotSubmitHandler);
			e.printStackTrace();
		}

	}

}
