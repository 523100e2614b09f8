/*
 * Asks GetSMSVerifyCodeForRegister2 for another code for the phone and reports to verifyHandler.
 * ret 0 posts 2 and a refusal posts its err_code. A null reply, invalid JSON or any other
 * exception posts 2000. It looks up a fresh ip for the request but does not store it on the
 * activity.
 */
package com.garberia.blt.zenbp.user;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.IpAddressHelper;
import com.garberia.util.net.WebServiceClient;

final class ResendSmsCodeTask implements Runnable {

	ResendSmsCodeTask(ChinaRegistActivity registActivity, String phone) {
		this.activity = registActivity;
		this.phone = phone;
	}

	@Override
	public void run() {
		try {
			HashMap<String, Object> smsParams = new HashMap<String, Object>();
			String ipAddress = IpAddressHelper
					.getIpAddress(activity.activityContext);
			smsParams.put("phoneNumber", phone);
			smsParams.put("ip", ipAddress);
			smsParams.put("appId", 203);
			Log.v("test", "PARAMS::" + smsParams.toString());
			String resultStr = WebServiceClient.callWebService(
					"GetSMSVerifyCodeForRegister2", smsParams);
			Log.v("test", "resultStr::" + resultStr);
			if (resultStr != null) {
				try {
					JSONObject resultJsonObject = new JSONObject(resultStr);
					int ret = resultJsonObject.getInt("ret");
					int errorCode = resultJsonObject.getInt("err_code");
					// 0 on verifyHandler already means a code passed the check, as
					// CheckRegisterSmsCodeTask shows, so a resend reports 2.
					if (ret == 0) {
						ChinaRegistActivity.sendMessage(2, null,
								activity.verifyHandler);
					} else {
						// msg is not read, so the handler gets only the code.
						ChinaRegistActivity.sendMessage(errorCode, null,
								activity.verifyHandler);
					}
				} catch (JSONException e) {
					// Unparsable replies post 2000, like a null reply.
					ChinaRegistActivity.sendMessage(2000, null,
							activity.verifyHandler);
					e.printStackTrace();
				}
			} else {
				ChinaRegistActivity.sendMessage(2000, null,
						activity.verifyHandler);
			}
		} catch (Exception e) {
			ChinaRegistActivity.sendMessage(2000, null,
					activity.verifyHandler);
			e.printStackTrace();
		}
	}

	final ChinaRegistActivity activity;
	final String phone;
}
