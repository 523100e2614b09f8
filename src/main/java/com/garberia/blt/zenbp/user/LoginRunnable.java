/*
 * Logs in through the Login3 web service and stores the session it returns. It sends the username,
 * an MD5 of the password, the IP from IpAddressHelper, app id 203 and a language tag from the
 * locale's country. On err_code 0 it saves clientKey, id and username in both AppSettings and
 * activity.config. Each outcome reaches UserLoginActivity through postMessage as a single code.
 */
package com.garberia.blt.zenbp.user;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper.Md5Util;
import com.garberia.util.net.IpAddressHelper;
import com.garberia.util.net.WebServiceClient;

final class LoginRunnable implements Runnable {
	final String username;
	final String password;
	final UserLoginActivity activity;

	LoginRunnable(UserLoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void run() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		String currentIP = null;

		// If the IP lookup throws, currentIP stays null and is still sent as loginIP.
		try {
			currentIP = IpAddressHelper.getIpAddress(activity.config);

		} catch (Exception e) {
			e.printStackTrace();
		}
		properties.put("username", username);
		properties.put("password", Md5Util.md5(password));
		properties.put("loginIP", currentIP);
		properties.put("appId", 203);
		String language = activity.getResources().getConfiguration().locale
				.getCountry();
		// Only country CN gives zh-cn; a US or TW locale sends en.
		properties.put("language", language.equals("CN") ? "zh-cn" : "en");

		// the password hash is kept out of the log
		HashMap<String, Object> loggedProperties = new HashMap<String, Object>(properties);
		loggedProperties.remove("password");
		Log.v("test", "PARAMS\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + loggedProperties.toString());

		String resultStr = WebServiceClient.callWebService("Login3", properties);
		// the session's client key is kept out of the log
		String loggedResult = String.valueOf(resultStr).replaceAll("\"clientKey\"\\s*:\\s*\"[^\"]*\"", "\"clientKey\":\"\"");
		Log.v("test", "\u951f\u65a4\u62f7\u5f55\u951f\u65a4\u62f7\u951f\u622a\u7889\u62f7resultStr\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + loggedResult);

		if (resultStr == null) {
			UserLoginActivity.postMessage(activity, 2000, null);
			return;
		}
		try {
			Log.v("weisha", "resultStr::" + loggedResult);

			JSONObject jsonObject = new JSONObject(resultStr);
			// err_code and msg are both read before the branch. A reply without msg therefore
			// throws even on success, and the catch posts 2000.
			int err_code = jsonObject.getInt("err_code");
			String msg = jsonObject.getString("msg");
			if (err_code == 0) {
				JSONObject data = jsonObject.getJSONObject("data");

				// The writes run in order, so if id or clientKey is missing from data, any store
				// already written stays written before the catch posts 2000.
				AppSettings.setClientKey(activity.activityContext,
						data.getString("clientKey"));
				AppSettings.setMemberId(activity.activityContext,
						data.getInt("id"));
				AppSettings
						.setUserName(activity.activityContext, this.username);

				activity.config.setUserName(this.username);
				activity.config.setMemberId(data.getInt("id"));
				activity.config.setClientKey(data.getString("clientKey"));

				// Success posts err_code 0 with no payload. Failure posts err_code with the
				// server's msg as the payload.
				UserLoginActivity.postMessage(activity, err_code, null);
			} else {
				UserLoginActivity.postMessage(activity, err_code, msg);
			}

		} catch (JSONException e) {
			UserLoginActivity.postMessage(activity, 2000, null);
			e.printStackTrace();
		}

	}
}
