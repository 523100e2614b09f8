/*
 * Requests the first SMS code for the phone from GetSMSVerifyCodeForRegister2 and reports to the
 * activity's message handler. Success posts 0 through sendToMessageHandler. A refusal posts
 * err_code with the server's msg in obj. A null reply or any exception, including invalid JSON,
 * posts 2000.
 */
package com.garberia.blt.zenbp.user;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import com.garberia.util.net.IpAddressHelper;
import com.garberia.util.net.WebServiceClient;

final class SendSmsCodeTask implements Runnable {

	SendSmsCodeTask(ChinaRegistActivity registActivity, String phone) {
		this.activity = registActivity;
		this.phone = phone;
	}

	public void run() {
		try {
			Log.v("test",
					"\u951f\u65a4\u62f7\u59cb\u951f\u65a4\u62f7\u88c5\u951f\u77eb\u4f19\u62f7\u6ce8\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7\u951f\u7ed3\u4ea4\u951f\u65a4\u62f7");
			HashMap<String, Object> smsParams = new HashMap<String, Object>();
			String ipAddress = IpAddressHelper
					.getIpAddress(activity.activityContext);
			// Kept for the Register2 request at the end of the flow.
			activity.ipAddress = ipAddress;
			smsParams.put("phoneNumber", phone);
			smsParams.put("ip", ipAddress);
			smsParams.put("appId", 203);
			Log.v("test", "PARAMS::" + smsParams.toString());
			String resultStr = WebServiceClient.callWebService(
					"GetSMSVerifyCodeForRegister2", smsParams);
			Log.v("test", "resultStr::" + resultStr);
			if (resultStr != null) {
				JSONObject resultJsonObject = new JSONObject(resultStr);
				int ret = resultJsonObject.getInt("ret");
				int errorCode = resultJsonObject.getInt("err_code");
				String msg = resultJsonObject.getString("msg");
				// ret decides success; err_code is used only as the what of a failure message.
				if (ret == 0) {
					activity.sendToMessageHandler(0);
				} else {
					// The message is built directly so the server's msg can travel in obj.
					Message m = new Message();
					m.what = errorCode;
					m.obj = msg;
					activity.messageHandler.sendMessage(m);
				}
			} else {
				activity.sendToMessageHandler(2000);
			}
		} catch (Exception e) {
			activity.sendToMessageHandler(2000);
		}
	}

	final ChinaRegistActivity activity;
	final String phone;
}
