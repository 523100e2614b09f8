/*
 * Builds the registration payload for EnglishRegistActivity, sends it to the Register2 web service
 * as a JSON string under dataJson, and reports the result back as a message code. The locale's
 * country decides both the shape of the payload and whether the credentials in the reply are
 * saved. For CN, the returned id and clientKey go into the garberia preferences and into
 * activity.config. A zero err_code is reported as code 0. A non-zero err_code is sent with the
 * server's msg attached. Every other outcome becomes code 2000.
 */
package com.garberia.blt.zenbp.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.garberia.util.net.IpAddressHelper;
import com.garberia.util.net.WebServiceClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the registration request: by phone and verify code in China, by e-mail elsewhere.
 */
final class RegisterRequest implements Runnable {
    final EnglishRegistActivity activity;
    final String account;
    final int verifyCode;
    final String password;

    RegisterRequest(EnglishRegistActivity activity, String userAccount, int code, String pwd) {
        this.activity = activity;
        this.account = userAccount;
        this.verifyCode = code;
        this.password = pwd;
    }

    /**
     * Any failure, including a null reply or an unparsable one, ends in message 2000 to the activity
     * handler.
     */
    public final void run() {
        try {
            Map<String, String> params = new HashMap();
            Map<String, Object> dataMap = new HashMap();
            // Country "CN" sends type 2, using the account as a phone number with the verify code.
            // Any other country sends type 3, using the account as an e-mail address, with
            // language en.
            if (activity.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                dataMap.put("type", 2);
                dataMap.put("phone", this.account);
                dataMap.put("verify_code", this.verifyCode);
            } else {
                dataMap.put("type", 3);
                dataMap.put("email", this.account);
                dataMap.put("language", "en");
            }
            dataMap.put("appid", 203);
            dataMap.put("password", this.password);
            String ip = null;

            // A failed IP lookup is only logged and leaves ip null, so the request is still sent.
            try {
                ip = IpAddressHelper.getIpAddress(activity.config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataMap.put("ip", ip);

            JSONObject data = new JSONObject(dataMap);
            params.put("dataJson", data.toString());

            String resultStr = WebServiceClient.callWebService("Register2", params);
            if (resultStr != null) {
                JSONObject result = new JSONObject(resultStr);
                // The value of ret is never used, but reading it makes a reply without ret throw
                // and end in 2000.
                result.getInt("ret");
                int errCode = result.getInt("err_code");
                // A reply without msg also throws, so even a successful err_code is then reported
                // as 2000.
                String msg = result.getString("msg");
                if (errCode == 0) {
                    if (activity.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                        JSONObject dataObj = result.getJSONObject("data");
                        // Each value is committed right after it is put, so each key is written to
                        // disk before the next put.
                        SharedPreferences.Editor et = activity.activityContext.getSharedPreferences("garberia", Context.MODE_PRIVATE).edit();
                        et.putString("clientKey", dataObj.getString("clientKey")).commit();
                        et.putString("userName", this.account).commit();
                        et.putInt("memberId", dataObj.getInt("id")).commit();

                        activity.config.setUserName("" + this.account);
                        activity.config.setMemberId(dataObj.getInt("id"));
                        activity.config.setClientKey(dataObj.getString("clientKey"));
                    }
                    // Only reached with errCode 0, so the activity gets code 0 in every locale;
                    // outside CN nothing is stored.
                    EnglishRegistActivity.sendMessage(activity, errCode);
                } else {
                    // Server errors skip the sendMessage helper so the server's msg text can
                    // travel in obj along with the code.
                    Message errorMessage = new Message();
                    errorMessage.what = errCode;
                    errorMessage.obj = msg;
                    activity.handler.sendMessage(errorMessage);
                }
            } else {
                EnglishRegistActivity.sendMessage(activity, 2000);
            }
        } catch (Exception e) {
            EnglishRegistActivity.sendMessage(activity, 2000);
        }
    }
}
