package com.garberia.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garberia.standin.WebServiceStandIn;
import com.garberia.util.helper.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebServiceClient.callWebService over SOAP/HTTP against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {

    @Before
    public void startService() {
        WebServiceStandIn.start();
        WebServiceStandIn.reset();
    }

    private static JSONObject call(String method, Object... keysAndValues) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(WebServiceClient.callWebService(method, params));
    }

    private static String dataJson(Object... keysAndValues) throws Exception {
        JSONObject data = new JSONObject().put("appid", 203).put("ip", JSONObject.NULL);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return data.toString();
    }

    @Test
    public void phoneRegistrationWithSmsCodeThenLoginReturnsClientKeyAndMemberId() throws Exception {
        String phone = "8613812345678";
        assertEquals(0, call("GetSMSVerifyCodeForRegister2", "phoneNumber", phone, "ip", null, "appId", 203).getInt("ret"));
        int code = Integer.parseInt(WebServiceStandIn.lastSmsCode(phone));
        assertEquals(0, call("CheckSMSVerifyCodeForRegister", "phoneNumber", phone, "verifyCode", code).getInt("ret"));
        JSONObject wrongCode = call("Register2", "dataJson",
                dataJson("type", 2, "phone", phone, "verify_code", code + 1, "password", "secret1"));
        assertEquals(WebServiceStandIn.WRONG_CODE, wrongCode.getInt("err_code"));

        JSONObject registered = call("Register2", "dataJson",
                dataJson("type", 2, "phone", phone, "verify_code", code, "password", "secret1"));
        assertEquals(0, registered.getInt("err_code"));
        JSONObject login = call("Login3", "username", phone, "password", Md5Util.md5("secret1"),
                "loginIP", null, "appId", 203, "language", "zh-cn");
        assertEquals(0, login.getInt("err_code"));
        assertEquals(registered.getJSONObject("data").getInt("id"), login.getJSONObject("data").getInt("id"));
        assertEquals(registered.getJSONObject("data").getString("clientKey"), login.getJSONObject("data").getString("clientKey"));
    }

    @Test
    public void wrongPasswordOrUnknownAccountGiveMappedErrorCodes() throws Exception {
        call("Register2", "dataJson", dataJson("type", 3, "email", "ann@example.com", "language", "en", "password", "secret1"));
        JSONObject wrong = call("Login3", "username", "ann@example.com", "password", Md5Util.md5("secret2"),
                "loginIP", null, "appId", 203, "language", "en");
        assertEquals(WebServiceStandIn.WRONG_PASSWORD, wrong.getInt("err_code"));
        JSONObject unknown = call("Login3", "username", "bob@example.com", "password", Md5Util.md5("secret1"),
                "loginIP", null, "appId", 203, "language", "en");
        assertEquals(WebServiceStandIn.UNKNOWN_ACCOUNT, unknown.getInt("err_code"));
        for (int code : new int[]{wrong.getInt("err_code"), unknown.getInt("err_code")}) {
            assertNotEquals(String.valueOf(code), ErrorMessages.getErrorMessage(RuntimeEnvironment.getApplication(), code));
        }
    }

    @Test
    public void syncMergesRowsByBpIdAndKeepsTheDeletion() throws Exception {
        JSONObject data = call("Register2", "dataJson",
                dataJson("type", 3, "email", "ann@example.com", "language", "en", "password", "secret1")).getJSONObject("data");
        String key = data.getString("clientKey");
        String member = String.valueOf(data.getInt("id"));
        JSONObject row = new JSONObject().put("bp_id", "bp1").put("family_id", 7).put("sbp", 128).put("dbp", 82).put("hr", 70)
                .put("created_date", "2026-12-16 08:00:00").put("record_date", "2026-12-16 08:00:00")
                .put("updated_date", "2026-12-16 08:00:00").put("is_deleted", false);
        String upload = new JSONObject().put("timestamp", "0").put("bp", new JSONArray().put(row)).toString();
        assertEquals(WebServiceStandIn.BAD_CLIENT_KEY, call("Sync", "clientKey", "nope", "memberId", member, "data", upload).getInt("err_code"));
        JSONObject first = call("Sync", "clientKey", key, "memberId", member, "data", upload).getJSONObject("data");

        row.put("updated_date", "2026-12-16 09:00:00").put("is_deleted", true);
        String deletion = new JSONObject().put("timestamp", first.getString("timestamp")).put("bp", new JSONArray().put(row)).toString();
        call("Sync", "clientKey", key, "memberId", member, "data", deletion);
        JSONArray rows = call("Sync", "clientKey", key, "memberId", member,
                "data", "{\"timestamp\":\"0\",\"bp\":[]}").getJSONObject("data").getJSONArray("bp");
        assertEquals(1, rows.length());
        assertEquals(128, rows.getJSONObject(0).getInt("sbp"));
        assertTrue(rows.getJSONObject(0).getBoolean("is_deleted"));
    }

    @Test
    public void soapFaultGivesNull() {
        assertNull(WebServiceClient.callWebService("NoSuchMethod", new HashMap<String, Object>()));
    }
}
