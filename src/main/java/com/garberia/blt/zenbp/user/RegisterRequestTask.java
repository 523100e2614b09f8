/*
 * Sends the final registration request to the Register2 service and reports the result to
 * registerHandler. The payload depends on the locale. CN sends type 2 with the phone and the SMS
 * code. Elsewhere it sends type 3, with the same string as email and language en. Both add the app
 * id, the password and the ip that SendSmsCodeTask stored.
 */
package com.garberia.blt.zenbp.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.garberia.util.net.WebServiceClient;

final class RegisterRequestTask implements Runnable {

	RegisterRequestTask(ChinaRegistActivity registActivity, String phone,
			int verifyCode, String password) {
		this.activity = registActivity;
		this.phone = phone;
		this.verifyCode = verifyCode;
		this.password = password;
	}

	public void run() {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The fields are sent as one JSON string under dataJson rather than as separate
			// parameters.
			Map paramDatas = new HashMap();
			if (activity.getResources().getConfiguration().locale.getCountry()
					.equals("CN")) {
				paramDatas.put("type", 2);
				paramDatas.put("phone", phone);
				paramDatas.put("verify_code", verifyCode);
			} else {
				paramDatas.put("type", 3);
				paramDatas.put("email", phone);
				paramDatas.put("language", "en");
			}
			paramDatas.put("appid", 203);
			paramDatas.put("password", password);
			paramDatas.put("ip", activity.ipAddress);
			JSONObject jsonParams = new JSONObject(paramDatas);
			params.put("dataJson", jsonParams.toString());
			String resultStr = WebServiceClient.callWebService("Register2",
					params);
			if (resultStr != null) {
				JSONObject resultJsonObject = new JSONObject(resultStr);
				int ret = resultJsonObject.getInt("ret");
				int errorCode = resultJsonObject.getInt("err_code");
				String msg = resultJsonObject.getString("msg");
				// Success is judged by err_code here, not by ret, and that 0 is also the what sent
				// to the handler.
				if (errorCode == 0) {
					if (activity.getResources().getConfiguration().locale
							.getCountry().equals("CN")) {
						// A missing data object or key throws and reaches the outer catch, which
						// reports 2000.
						JSONObject resultBodyJSON = resultJsonObject
								.getJSONObject("data");
						// Only CN replies are read for data; clientKey, userName and id are saved
						// to the garberia preferences and to config.
						SharedPreferences sp = activity.activityContext
								.getSharedPreferences("garberia",
										Context.MODE_PRIVATE);
						// Each put is committed on its own; the three values are the clientKey,
						// the phone as userName and the id as memberId.
						SharedPreferences.Editor spEditor = sp.edit();
						spEditor.putString("clientKey",
								resultBodyJSON.getString("clientKey"))
								.commit();
						spEditor.putString("userName", phone).commit();
						spEditor.putInt("memberId",
								resultBodyJSON.getInt("id")).commit();
						// The in-memory config gets the same three values as the preferences.
						activity.config.setUserName("" + phone);
						activity.config.setMemberId(resultBodyJSON
								.getInt("id"));
						activity.config.setClientKey(resultBodyJSON
								.getString("clientKey"));
					}
					ChinaRegistActivity.sendMessage(errorCode, null,
							activity.registerHandler);
				} else {
					// On failure, err_code becomes what and the server's msg travels in obj.
					Message m = new Message();
					m.what = errorCode;
					m.obj = msg;
					activity.registerHandler.sendMessage(m);
				}
			} else {
				ChinaRegistActivity.sendMessage(2000, null,
						activity.registerHandler);
			}
		} catch (Exception e) {
			// Any exception, including invalid JSON or a missing key, is reported as 2000, just
			// like a null reply.
			ChinaRegistActivity.sendMessage(2000, null,
					activity.registerHandler);
		}
	}

	final ChinaRegistActivity activity;
	final String phone;
	final int verifyCode;
	final String password;
}
