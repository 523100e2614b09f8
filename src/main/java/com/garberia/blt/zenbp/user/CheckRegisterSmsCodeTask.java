/*
 * Checks an SMS verification code with the CheckSMSVerifyCodeForRegister web service and reports
 * the outcome to the activity's verifyHandler. A reply with ret 0 posts 0. A refusal posts the
 * server's err_code with its msg text. A null reply posts 2000.
 */
package com.garberia.blt.zenbp.user;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.WebServiceClient;

final class CheckRegisterSmsCodeTask implements Runnable {

	CheckRegisterSmsCodeTask(ChinaRegistActivity registActivity, String phone,
			int verifyCode) {
		this.activity = registActivity;
		this.phone = phone;
		this.verifyCode = verifyCode;
	}

	public void run() {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("phoneNumber", phone);
			params.put("verifyCode", verifyCode);
			String resultStr = WebServiceClient.callWebService(
					"CheckSMSVerifyCodeForRegister", params);
			Log.v("test", "resultStr::" + resultStr);
			if (resultStr != null) {
				try {
					JSONObject resultJsonObject = new JSONObject(resultStr);
					int ret = resultJsonObject.getInt("ret");
					int errorCode = resultJsonObject.getInt("err_code");
					String msg = resultJsonObject.getString("msg");
					// Only ret decides success; err_code and msg are passed on only when ret is
					// not 0.
					if (ret == 0) {
						ChinaRegistActivity.sendMessage(0, null,
								activity.verifyHandler);
					} else {
						ChinaRegistActivity.sendMessage(errorCode, msg,
								activity.verifyHandler);
					}
				} catch (JSONException e) {
					// If the reply is not valid JSON, or lacks ret, err_code or msg, only the
					// trace is printed and no message reaches the handler.
					e.printStackTrace();
				}
			} else {
				Log.d("test",
						"\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u503c\u4e3a\u951f\u65a4\u62f7");
				// 2000 stands for a null reply, the same code the other tasks here post in that
				// case.
				ChinaRegistActivity.sendMessage(2000, null,
						activity.verifyHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final ChinaRegistActivity activity;
	final String phone;
	final int verifyCode;
}
