/*
 * Asks the GetSMSVerifyCodeForForgotPWD2 service for a code for phoneNumber, sending app id 203
 * and the device IP from IpAddressHelper. It posts one message for the result to
 * activity.forgotSubmitHandler, the same handler ResetPasswordByEmailRunnable uses, so code 0
 * leads to the same success path there.
 */
package com.garberia.blt.zenbp.user;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.IpAddressHelper;
import com.garberia.util.net.WebServiceClient;

/**
 * @功能描述 根据手机号、应用id和ip获取验证码
 * 
 */
final class SendVerifyCodeWithAppIdRunnable implements Runnable {
	final UserLoginActivity activity;
	final String phoneNumber;

	SendVerifyCodeWithAppIdRunnable(UserLoginActivity activity,
			String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void run() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		String currentIP = null;
		try {
			// A failed lookup leaves currentIP null, and the request still goes out with ip set to
			// null.
			currentIP = IpAddressHelper.getIpAddress(activity.config);

		} catch (Exception e) {
			e.printStackTrace();
		}
		properties.put("phoneNumber", phoneNumber);
		properties.put("appId", 203);
		properties.put("ip", currentIP);
		Log.v("test", "PARAMS\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + properties.toString());

		String resultStr = WebServiceClient.callWebService(
				"GetSMSVerifyCodeForForgotPWD2", properties);
		Log.v("test", "\u951f\u63ed\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u8beb\u53d1\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8bc1\u951f\u8beb\u8fd4\u951f\u622a\u7889\u62f7resultStr\u951f\u65a4\u62f7\u951f\u65a4\u62f7" + String.valueOf(resultStr));

		// A null reply is posted as 2000 before any parsing is tried.
		if (resultStr == null) {
			UserLoginActivity.sendMessageTo(2000, null, activity.forgotSubmitHandler);
			return;
		}
		try {
			// Text that is not JSON throws here and ends in the catch, which posts 2000.
			JSONObject jsonObject = new JSONObject(resultStr);
			int err_code = jsonObject.getInt("err_code");
			String msg = jsonObject.getString("msg");

			// err_code and msg are forwarded to forgotSubmitHandler whatever their value, including
			// success. A reply missing either key is posted as 2000.
			UserLoginActivity.sendMessageTo(err_code, msg, activity.forgotSubmitHandler);
		} catch (JSONException e) {
			UserLoginActivity.sendMessageTo(2000, null, activity.forgotSubmitHandler);
			e.printStackTrace();
		}

	}
}
