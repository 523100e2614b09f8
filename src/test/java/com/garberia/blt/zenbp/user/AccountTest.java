/*
 * Runs the sign-in, registration, password recovery and region picker flows against the web
 * service that AppTestSupport.startWebService brings up. The tests read SMS codes, the mail log
 * and error codes from WebServiceStandIn. Each flow starts at the guide screen, moves to the
 * screen one of its buttons opens, types into fields by view id and waits for background replies
 * with waitUntil. The call and login helpers talk to the same service directly, either to create
 * accounts beforehand or to check which password works afterwards. Addresses and phone numbers are
 * built from System.nanoTime so that each run gets fresh accounts.
 */
package com.garberia.blt.zenbp.user;

import static com.garberia.blt.zenbp.AppTestSupport.click;
import static com.garberia.blt.zenbp.AppTestSupport.next;
import static com.garberia.blt.zenbp.AppTestSupport.type;
import static com.garberia.blt.zenbp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garberia.blt.zenbp.AppTestSupport;
import com.garberia.blt.zenbp.MainActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.standin.WebServiceStandIn;
import com.garberia.util.entity.SortModel;
import com.garberia.util.helper.Md5Util;
import com.garberia.util.net.ErrorMessages;
import com.garberia.util.net.WebServiceClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** J6-J12: sign-in, registration by e-mail and by phone, both forgot-password flows, the region picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Application context, used to look up the app's error message for a code.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** The guide (no saved session), then the screen one of its buttons opens. */
	private static <T extends Activity> T fromGuide(int button, Class<T> type) {
		// The service is started before the guide is launched, because the flows that follow send
		// requests to it.
		AppTestSupport.startWebService();
		Activity guide = AppTestSupport.launch();
		click(guide, button);
		return next(guide, type);
	}

	/** Logs in; MainActivity opens and fetches the account's family list (users A and B). */
	private static void logsIn(UserLoginActivity login, int field, String account, String password) {
		type(login, field, account);
		type(login, R.id.password, password);
		click(login, R.id.login_final);
		MainActivity main = next(login, MainActivity.class);
		// config holds the signed-in account, so its user name must be the account just typed.
		assertEquals(account, main.config.getUserName());
		// The reply's client key stays out of the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// A log line fails the test if it holds the clientKey pair with this key's value.
			assertFalse(item.msg, item.msg.contains("\"clientKey\":\"" + main.config.getClientKey()));
		}
		waitUntil(() -> main.config.getFamilys().size() == 2);
	}

	/**
	 * Polls until the latest toast shows exactly this text.
	 */
	private void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The message the app shows for a service error code, so the tests compare against the same
	 * text.
	 */
	private String error(int code) {
		return ErrorMessages.getErrorMessage(app, code);
	}

	/**
	 * Reads the arguments as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
	 * and a key that is not a String throws ClassCastException.
	 */
	private static JSONObject call(String method, Object... keysAndValues) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		// The reply is parsed as JSON, and callers read err_code from it, where 0 means success in
		// these tests.
		return new JSONObject(WebServiceClient.callWebService(method, params));
	}

	/**
	 * Sends the password as its MD5 hash with appId 203 and returns err_code.
	 */
	private static int login(String account, String password) throws Exception {
		return call("Login3", "username", account, "password", Md5Util.md5(password), "appId", 203).getInt("err_code");
	}

	/**
	 * nanoTime % 100000000 plus 100000000 gives nine digits starting with 1, and dropping that 1
	 * leaves eight zero-padded digits. For example, a remainder of 12345 gives 100012345, then
	 * 00012345, then 13900012345.
	 */
	private static String phone() {
		return "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
	}

	/**
	 * Clicks the positive button of the most recent dialog.
	 */
	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/**
	 * Registers a new e-mail account, which ends on the login screen, where the same address and
	 * password sign in.
	 */
	@Test
	public void registeringByEmailEndsAtLoginAndTheAccountLogsIn() {
		String email = "anna.lee-" + System.nanoTime() + "@mail.example.com";
		EnglishRegistActivity register = fromGuide(R.id.guide_registe, EnglishRegistActivity.class);
		type(register, R.id.my_email, email);
		View field = register.findViewById(R.id.my_email);
		// The format check runs when focus leaves the field, and its error toast must not appear
		// for a valid address.
		field.getOnFocusChangeListener().onFocusChange(field, false);
		assertNotEquals(register.getString(R.string.mail_format_is_incorrect), ShadowToast.getTextOfLatestToast());
		click(register, R.id.regist_tv);
		type(register, R.id.first_write_key_set, "abc123");
		type(register, R.id.last_write_key, "abc123");
		click(register, R.id.regist_final_password_last);
		logsIn(next(register, UserLoginActivity.class), R.id.my_loginemail, email, "abc123");
	}

	/**
	 * Registers by phone through the SMS code panel, covering the countdown, a blank code, a wrong
	 * code and a resent code.
	 */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void registeringByPhoneWithTheSmsCodeEndsAtLoginAndTheAccountLogsIn() {
		String phone = phone();
		ChinaRegistActivity register = fromGuide(R.id.guide_registe, ChinaRegistActivity.class);
		type(register, R.id.text_phonenum, phone);
		// Requesting a code opens a dialog that must be confirmed before anything is sent.
		click(register, R.id.verification_code);
		confirmDialog();
		// The code panel appears only after the service has replied.
		waitUntil(() -> register.codeLayout.getVisibility() == View.VISIBLE);
		assertEquals("+86 " + phone, register.phoneNumberText.getText().toString());
		// The resend button counts down from 60 s, disabled.
		String resend = register.getString(R.string.resend_verification_code);
		// The first tick of the countdown shows 59 after the resend text.
		waitUntil(() -> register.resendButton.getText().toString().startsWith(resend + "59"));
		assertFalse(register.resendButton.isEnabled());
		// A code of spaces is no number: nothing is sent and the code panel stays.
		type(register, R.id.code_vere_code, "  ");
		click(register, R.id.code_next_step);
		assertEquals(View.VISIBLE, register.codeLayout.getVisibility());
		// A wrong code shows its error and keeps the code panel.
		type(register, R.id.code_vere_code, "000000");
		click(register, R.id.code_next_step);
		waitForToast(error(WebServiceStandIn.WRONG_CODE));
		// A resent code replaces the first one, with no error shown.
		String first = WebServiceStandIn.lastSmsCode(phone);
		int toasts = ShadowToast.shownToastCount();
		// The task runs on the test thread, and the looper is drained afterwards so any toast it
		// posts would be counted.
		new ResendSmsCodeTask(register, phone).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNotEquals(first, WebServiceStandIn.lastSmsCode(phone));
		type(register, R.id.code_vere_code, WebServiceStandIn.lastSmsCode(phone));
		click(register, R.id.code_next_step);
		// The correct code moves the flow on to the password panel.
		waitUntil(() -> register.passwordLayout.getVisibility() == View.VISIBLE);
		type(register, R.id.first_write_key_set, "abc123");
		type(register, R.id.last_write_key, "abc123");
		click(register, R.id.regist_final_password_last);
		logsIn(next(register, UserLoginActivity.class), R.id.username, phone, "abc123");
	}

	/**
	 * A wrong password shows the service's error, and submitting an empty forgot-password e-mail
	 * field shows the e-mail tip at once.
	 */
	@Test
	public void aWrongPasswordAndAnEmptyFieldShowTheirErrors() throws Exception {
		String email = "ben" + System.nanoTime() + "@example.com";
		AppTestSupport.register(email, "abc123");
		UserLoginActivity login = fromGuide(R.id.guide_login, UserLoginActivity.class);
		type(login, R.id.my_loginemail, email);
		type(login, R.id.password, "wrong1");
		click(login, R.id.login_final);
		waitForToast(error(WebServiceStandIn.WRONG_PASSWORD));
		click(login, R.id.forget_password);
		click(login, R.id.regist_final_password);
		assertEquals(login.getString(R.string.user_login_email_error_tips), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The account is created directly through the service, then the app's phone recovery flow sets
	 * a new password.
	 */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void forgotPasswordByPhoneSetsTheNewPassword() throws Exception {
		String phone = phone();
		AppTestSupport.startWebService();
		// Register2 needs a code that has been requested for this phone, and the code is sent as
		// an int.
		call("GetSMSVerifyCodeForRegister2", "phoneNumber", phone, "appId", 203);
		JSONObject data = new JSONObject().put("type", 2).put("phone", phone).put("password", "abc123")
				.put("verify_code", Integer.parseInt(WebServiceStandIn.lastSmsCode(phone)));
		assertEquals(0, call("Register2", "dataJson", data.toString()).getInt("err_code"));
		UserLoginActivity login = fromGuide(R.id.guide_login, UserLoginActivity.class);
		click(login, R.id.forget_password);
		type(login, R.id.phone_or_email, phone);
		click(login, R.id.regist_final_password);
		// The code panel appears once the service has sent a code.
		waitUntil(() -> login.inputCodeLayout.getVisibility() == View.VISIBLE);
		type(login, R.id.code_vere_code, "  ");
		click(login, R.id.code_next_step);
		assertEquals(View.VISIBLE, login.inputCodeLayout.getVisibility());
		type(login, R.id.code_vere_code, WebServiceStandIn.lastSmsCode(phone));
		click(login, R.id.code_next_step);
		waitUntil(() -> login.setPasswordLayout.getVisibility() == View.VISIBLE);
		type(login, R.id.first_write_key_set, "xyz789");
		type(login, R.id.last_write_key, "xyz789");
		click(login, R.id.regist_final_password_last);
		// After the new password is saved, the login layout returns.
		waitUntil(() -> login.loginLayout.getVisibility() == View.VISIBLE);
		// The new password signs in, and the old one now gets WRONG_PASSWORD.
		assertEquals(0, login(phone, "xyz789"));
		assertEquals(WebServiceStandIn.WRONG_PASSWORD, login(phone, "abc123"));
	}

	/**
	 * E-mail recovery returns to login, and the service's mail log holds the new password.
	 */
	@Test
	public void forgotPasswordByEmailMailsANewPassword() throws Exception {
		String email = "cleo" + System.nanoTime() + "@example.com";
		AppTestSupport.register(email, "abc123");
		UserLoginActivity login = fromGuide(R.id.guide_login, UserLoginActivity.class);
		click(login, R.id.forget_password);
		type(login, R.id.my_forgetemail, email);
		click(login, R.id.regist_final_password);
		waitUntil(() -> login.loginLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.forgetPasswordLayout.getVisibility());
		// The last mail log line sent to this address wins. If no such line exists, mail stays
		// null and the substring call below throws.
		String mail = null;
		for (String line : WebServiceStandIn.log()) {
			mail = line.startsWith("Mail to " + email) ? line : mail;
		}
		// The new password is the last space-separated word of the mail line.
		assertEquals(0, login(email, mail.substring(mail.lastIndexOf(' ') + 1)));
		assertEquals(WebServiceStandIn.WRONG_PASSWORD, login(email, "abc123"));
	}

	/**
	 * The picker lists regions sorted by name, the side bar shows the touched letter, and the
	 * tapped region's code is returned to the register screen.
	 */
	@Test
	@Config(qualifiers = "zh-rCN")
	public void theRegionPickerListsRegionsAToZAndReturnsTheTappedOne() {
		ChinaRegistActivity register = fromGuide(R.id.guide_registe, ChinaRegistActivity.class);
		click(register, R.id.choose_country);
		// The request intent is kept so the picker's result can be handed back with it below.
		Intent request = shadowOf(register).peekNextStartedActivityForResult().intent;
		UserRegionSelectActivity picker = next(register, UserRegionSelectActivity.class);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < picker.adapter.getCount(); i++) {
			names.add(((SortModel) picker.adapter.getItem(i)).getName());
		}
		assertEquals("[China, Germany, Hong Kong, Macau, Taiwan, United States]", names.toString());
		// Two entries under '#' (or '@') are equal, as the sort's contract asks.
		SortModel hash = new SortModel();
		hash.setSortLetters("#");
		SortModel at = new SortModel();
		at.setSortLetters("@");
		assertEquals(0, new SortModelComparator().compare(hash, hash));
		assertEquals(0, new SortModelComparator().compare(at, at));
		// The side bar shows the touched letter.
		View sideBar = picker.findViewById(R.id.sb_user_selection_slidebar);
		// A y of 19.5/27 of the bar's height is the middle of slot 19, counting from 0, of 27
		// equal slots, and the test expects that slot to be T.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 19.5f / 27, 0));
		assertEquals("T", ((TextView) picker.findViewById(R.id.tv_user_region_selection_popwindow)).getText().toString());
		// Position 2 is Hong Kong in the sorted list checked above.
		picker.listView.performItemClick(null, 2, 2);
		// The picker's result code and intent are delivered by hand to the register screen, as the
		// framework would on return.
		shadowOf(register).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Hong Kong +852", ((TextView) register.findViewById(R.id.user_region_numregion_tv)).getText().toString());
		// The phone is now checked against Hong Kong's pattern.
		type(register, R.id.text_phonenum, "13812345678");
		click(register, R.id.verification_code);
		// An 11-digit number of the form used in the +86 tests fails the Hong Kong check and shows
		// the phone error toast.
		assertEquals(register.getString(R.string.user_register_phone_error), ShadowToast.getTextOfLatestToast());
	}
}
