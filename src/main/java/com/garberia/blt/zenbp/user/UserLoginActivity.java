/*
 * Runs the login screen and its forgot-password flow across four panels: login, phone-or-email
 * entry, verification code and new password. The locale country decides the path. For "CN" the
 * account and reset fields take numbers and the reset goes by SMS code. For any other country it
 * uses email fields and resets by email. Each network call runs in a Runnable started through
 * ThreadUtils or a new Thread, and results return through four handlers created at the end of
 * onCreate. Watchers, timers and handlers get this activity, so they reach its widgets and shared
 * state (phone, verifyCode, ipAddress, countdown) through package-visible fields and static
 * helpers.
 */
package com.garberia.blt.zenbp.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.blt.zenbp.GuideActivity;
import com.garberia.blt.zenbp.R;
import com.garberia.util.ThreadUtils;
import com.garberia.util.helper2.DisplayUtil;
import com.garberia.util.feedback.Toaster;
import com.garberia.util.helper.Md5Util;
import com.garberia.util.helper.Validator;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.NetworkUtil;

import java.util.Timer;

public class UserLoginActivity extends MyActivity implements View.OnClickListener {
    /**
     * Seconds left on the resend countdown. The resend click resets it to 60 before starting a new
     * countdown.
     */
    int countdownSeconds = 60;
    /**
     * Set to true when a resend starts and to false by stopCountdown.
     */
    boolean canResend = true;
    /**
     * Country code shown in front of the phone on the code panel.
     */
    String countryCode = "86";
    /**
     * Looked up in onPrepare.
     */
    InputMethodManager inputMethodManager;
    TextView phoneNumberText;
    Button resendButton;
    private Button closeButton;
    EditText verifyCodeEdit;
    Button nextStepButton;
    /**
     * Trimmed code text saved on the next-step click and parsed again when the new password is
     * submitted.
     */
    String verifyCode;
    EditText accountEdit;
    EditText passwordEdit;
    private Button loginButton;
    EditText phoneOrEmailEdit;
    Button submitButton;
    LinearLayout loginLayout;
    LinearLayout forgetPasswordLayout;
    LinearLayout inputCodeLayout;
    LinearLayout setPasswordLayout;
    EditText firstPasswordEdit;
    EditText confirmPasswordEdit;
    Button finalPasswordButton;


   /*
    * 检查登录按钮是否可用
    */

    private Boolean checkLoginButton(final EditText edit1, final EditText edit2) {
        // Tests the untrimmed text of both fields. It updates the login button's enabled state and
        // color, and its result gates the login click.
        String password1 = edit1.getText().toString();
        String password2 = edit2.getText().toString();
        boolean valid = false;
        if (password1.length() > 0) {
            if (password2.length() > 0) {
                loginButton.setEnabled(true);
                loginButton.setTextColor(getResources().getColor(
                        R.color.can_click));
                valid = true;
            } else {
                loginButton.setEnabled(false);
                loginButton.setTextColor(getResources().getColor(
                        R.color.can_not_click));
                valid = false;
            }
        } else {
            loginButton.setEnabled(false);
            loginButton.setTextColor(getResources().getColor(
                    R.color.can_not_click));
            valid = false;
        }
        return valid;
    }

    /*
     * 根据输入启用或禁用确定按钮
     */
    static Boolean updateSubmitButton(UserLoginActivity activity, EditText edit) {
        // Any non-empty text enables submit. Phone length and email format are checked only on the
        // click.
        if (edit.getText().toString().length() > 0) {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setTextColor(activity.getResources().getColor(
                    R.color.can_click));
            return Boolean.TRUE;
        }
        activity.submitButton.setEnabled(false);
        activity.submitButton.setTextColor(activity.getResources().getColor(
                R.color.can_not_click));
        return Boolean.FALSE;
    }

    /**
     * Static bridge to the private checkLoginButton for the account and password watchers.
     */
    static Boolean updateLoginButton(UserLoginActivity activity, EditText edit1, EditText edit2) {
        return activity.checkLoginButton(edit1, edit2);
    }

    private void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts to messageHandler. A message sent before onCreate creates that handler is dropped.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }

    }

    /**
     * Same as sendMessage, but for a handler the caller chooses, such as forgotSubmitHandler. A
     * null handler drops the message.
     */
    protected static void sendMessageTo(int what, Object obj, Handler handler) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    static void postMessage(UserLoginActivity activity, int what, Object obj) {
        activity.sendMessage(what, obj);
    }

    static void showTextToast(UserLoginActivity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    /*
     * 验证码长度大于 5 时启用下一步按钮
     */
    static Boolean updateNextStepButton(UserLoginActivity activity, EditText edit) {
        // Needs at least six characters, matching lengthCode. Example: "12345" keeps next disabled
        // and "123456" enables it. Spaces count, because the text is trimmed only on the click.
        if (edit.getText().toString().length() > 5) {
            activity.nextStepButton.setEnabled(true);
            activity.nextStepButton.setTextColor(activity.getResources().getColor(
                    R.color.can_click));
            return Boolean.TRUE;
        }
        activity.nextStepButton.setEnabled(false);
        activity.nextStepButton.setTextColor(activity.getResources().getColor(
                R.color.can_not_click));
        return Boolean.FALSE;
    }

    /*
     * 两次密码都有输入时启用重置密码按钮
     */
    static Boolean updateResetButton(UserLoginActivity activity, EditText edit1, EditText edit2) {
        // Same rule as checkLoginButton, applied to the reset button and logging each length.
        Log.v("UserLoginActivity", "processingData4:::");
        String password1 = edit1.getText().toString();
        String password2 = edit2.getText().toString();
        Log.v("UserLoginActivity", "password1.length():::" + password1.length());
        Log.v("UserLoginActivity", "password2.length():::" + password2.length());
        if (password1.length() > 0) {
            Log.v("UserLoginActivity", "password1.length():::" + password1.length());
            if (password2.length() > 0) {
                Log.v("UserLoginActivity", "password2.length():::" + password2.length());
                activity.finalPasswordButton.setEnabled(true);
                activity.finalPasswordButton.setTextColor(activity.getResources().getColor(
                        R.color.can_click));
                return Boolean.TRUE;
            }
            activity.finalPasswordButton.setEnabled(false);
            activity.finalPasswordButton.setTextColor(activity.getResources().getColor(
                    R.color.can_not_click));
            return Boolean.FALSE;
        }
        activity.finalPasswordButton.setEnabled(false);
        activity.finalPasswordButton.setTextColor(activity.getResources().getColor(
                R.color.can_not_click));
        return Boolean.FALSE;
    }

    /**
     * Phone number used by the resend, code-check and password-reset requests. The submit click
     * works with its own local copy instead.
     */
    String phone;

    private final int stateNone = 0;
    private final int stateLogin = 1;
    private final int stateRegist = 2;
    private final int lengthMin = 7;
    private final int lengthCode = 6;
    private final int lengthPassword = 25;
    private final int lengthPhone = 31;
    private Handler messageHandler;
    private int screenWidth;
    /**
     * Runs FocusAccountTask once, one second after onCreate. onDestroy cancels it.
     */
    private final Timer focusTimer = new Timer();

    Handler forgotSubmitHandler;
    private final int requestLogin = 10017;
    private final int requestRegist = 10020;
    private final int requestReset = 10021;
    private final int requestCode = 10023;
    boolean isRegistration;
    String ipAddress;
    private final int delayMillis = 2000;
    private boolean busy = false;
    private boolean firstRun = true;
    private boolean enabled = true;

    private void fetchData() {
        // Runs only when the network is up at start. Nothing here retries, so ipAddress may still
        // be unset when a resend is sent.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ThreadUtils.startThread(new FetchLoginIpRunnable(this));
        }
    }

    Activity activity;
    Md5Util helper;

    final void startCountdown() {
        // Each call starts a new plain thread running LoginCountdownTask, so every resend click
        // starts another one.
        new Thread(new LoginCountdownTask(this)).start();
    }

    static boolean stopCountdown(UserLoginActivity activity) {
        // Stops the countdown by clearing canResend. It always returns false.
        activity.canResend = false;
        return false;
    }

    @Override
    protected final void onPrepare() {
        // Starts the IP fetch first, then sets the activity, Md5Util and input-method fields. It
        // does not call the superclass onPrepare, and onCreate calls it before any view is bound.
        fetchData();
        activity = this;
        helper = new Md5Util();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_final:
                // The network is checked twice: first with a prompt, then again after the login
                // button check passes.
                if (NetworkUtil.checkNetworkOrPrompt(activity)) {
                    if (checkLoginButton(accountEdit, passwordEdit)) {
                        if (NetworkUtil.isNetworkAvailable(activityContext)) {
                            String emailString = accountEdit.getText().toString();
                            String passwordString = passwordEdit.getText().toString();
                            // Only the password is checked for special characters. The account and
                            // password are sent untrimmed.
                            if (Validator.containsSpecialChars(passwordEdit.getText().toString())) {
                                Toaster.show(activityContext,
                                        R.string.user_login_password_error_tips);
                                return;
                            }
                            loginByEmail(emailString, passwordString);
                        } else {
                            Toaster.show(activityContext, R.string.checknet_login);
                        }

                    }
                }
                break;

            case R.id.code_reSend_code:
                if (NetworkUtil.checkNetworkOrPrompt(activityContext)) {

                    try {
                        // Uses the phone field, not the edit text, and the IP fetched in onPrepare.
                        // The countdown restarts even if starting the request throws.
                        ThreadUtils.startThread(new SendForgotVerifyCodeRunnable(this, phone, ipAddress));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Allows resending and restarts the 60-second countdown whether or not the
                    // request started.
                    canResend = true;
                    countdownSeconds = 60;
                    startCountdown();
                }
                break;

            case R.id.close_btn4:
                finish();
                break;

            case R.id.code_next_step:     //下一步
                if (NetworkUtil.checkNetworkOrPrompt(activityContext)) {
                    // Stored before the parse below, so a failed parse still leaves verifyCode set
                    // for the later reset step.
                    verifyCode = verifyCodeEdit.getText().toString().trim();
                    Log.d("test", "IsRegistration::" + isRegistration);
                    try {
                        // The result is not kept. Text that is not an int throws
                        // NumberFormatException here, before the dialog and the request thread.
                        Integer.parseInt(verifyCode);
                        LoadingDialogManager.show(this, R.string.processing);
                        ThreadUtils.startThread(new CheckForgotVerifyCodeRunnable(this, phone));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            case R.id.regist_final_password:  //确定
                if (NetworkUtil.checkNetworkOrPrompt(activity)) {
                    // Country "CN" sends an SMS code to the typed number without checking its
                    // format. Other countries must pass the email check first.
                    if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                        // This local variable hides the phone field, so this branch does not set
                        // the field that the code and reset steps use.
                        String phone = phoneOrEmailEdit.getText().toString();
                        try {
                            LoadingDialogManager.show(this, R.string.submiting);
                            ThreadUtils.startThread(new SendVerifyCodeWithAppIdRunnable(this, phone));
                        } catch (Exception e) {
                            // A failure to start the request is reported as what 2000 on
                            // forgotSubmitHandler.
                            UserLoginActivity.sendMessageTo(2000, null, forgotSubmitHandler);
                            e.printStackTrace();
                        }
                    } else {
                        if (Validator.isEmail(phoneOrEmailEdit.getText().toString())) {
                            String email = phoneOrEmailEdit.getText().toString();
                            try {
                                LoadingDialogManager.show(this, R.string.submiting);
                                ThreadUtils.startThread(new ResetPasswordByEmailRunnable(this, email));
                            } catch (Exception e) {
                                UserLoginActivity.sendMessageTo(2000, null, forgotSubmitHandler);
                                e.printStackTrace();
                            }
                        } else {
                            Toaster.show(activityContext,
                                    R.string.user_login_email_error_tips);
                            return;
                        }
                    }
                }
                break;

            case R.id.forget_password:
                // Swaps from the login panel to the entry panel and sets the prompt to ask for a
                // phone or an email, matching the field chosen in onCreate.
                loginLayout.setVisibility(View.GONE);
                forgetPasswordLayout.setVisibility(View.VISIBLE);
                TextView text2 = (TextView) this.findViewById(R.id.text2);
                text2.setText(getResources().getConfiguration().locale.getCountry().equals("CN") ? getResources().getString(R.string.entry_your_phone) : getResources().getString(R.string.please_enter_your_email));
                phoneOrEmailEdit.setFocusable(true);
                phoneOrEmailEdit.requestFocus();
                break;

            case R.id.regist_final_password_last: //重置密码
                if (NetworkUtil.checkNetworkOrPrompt(activityContext)) {
                    String firstword = firstPasswordEdit.getText().toString().trim();
                    String lastword = confirmPasswordEdit.getText().toString().trim();

                    // The network is checked with a prompt here and again before sending, as on
                    // the login path.
                    if (NetworkUtil.checkNetworkOrPrompt(activity)) {
                        // Requires both password fields to be non-empty (untrimmed) and refreshes
                        // the reset button.
                        if (updateResetButton(this, firstPasswordEdit, confirmPasswordEdit)) {
                            if (NetworkUtil.isNetworkAvailable(activityContext)) {
                                if (!firstword.equals(lastword)) {
                                    showToast(R.string.user_password_tip3);
                                } else {
                                    if (firstword.equals(lastword)) {

                                        if (Validator.containsSpecialChars(lastword)) {
                                            Toast.makeText(activityContext, R.string.user_error_password_input_char_error, Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            if (Validator.isValidPassword(firstword)) {
                                                // Parses the code again, so leading zeros are lost.
                                                // Example: "012345" is sent as 12345.
                                                changePasswordForForgotPWD(phone, Integer.parseInt(verifyCode), firstword);
                                            } else {
                                                Toast.makeText(activityContext, R.string.user_error_password_combination_error, Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else {
                                showToast(R.string.checknet_login);
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * 根据账号和密码登录
     */
    private void loginByEmail(final String email, final String password) {

        // If showing the dialog or starting the thread throws, what 2000 is posted to
        // messageHandler so the failure is reported there.
        try {
            LoadingDialogManager.show(this, R.string.logining);
            ThreadUtils.startThread(new LoginRunnable(this, email, password));
        } catch (Exception e) {
            sendMessage(2000, null);
            e.printStackTrace();
        }
    }

    /**
     * 根据手机信息重置密码
     */
    private void changePasswordForForgotPWD(String phone, int verifyCode, String result) {

        // Unlike login, a failure here is only printed and no message is posted.
        try {
            LoadingDialogManager.show(this, R.string.processing);
            Log.v("changePasswordForForgotPWD::registByPhone", "registByPhone\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\uff4f\u62f7");
            ThreadUtils.startThread(new ChangePasswordRunnable(this, phone, verifyCode, result));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes the activities above GuideActivity in ActivityStack before this screen builds
        // its layout.
        ActivityStack.finishUntil(GuideActivity.class);
        setContentView(R.layout.activity_user_regist_four);
        onPrepare();
        findViewById(R.id.close_btn4).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);

        // In the "CN" locale the numeric username field is the account. Elsewhere the login email
        // field is used.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            accountEdit = (EditText) findViewById(R.id.username);
            accountEdit.setVisibility(View.VISIBLE);
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            accountEdit = (EditText) findViewById(R.id.my_loginemail);
            accountEdit.setVisibility(View.VISIBLE);
        }
        passwordEdit = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login_final);
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);

        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        // Schedules the delayed focus only after accountEdit is bound, because the task receives
        // this activity.
        focusTimer.schedule(new FocusAccountTask(this), 1000);

        loginLayout = (LinearLayout) findViewById(R.id.linearLayout_uer_login_activity);
        forgetPasswordLayout = (LinearLayout) findViewById(R.id.linearLayout_forget_password);
        forgetPasswordLayout.setVisibility(View.GONE);
        inputCodeLayout = (LinearLayout) findViewById(R.id.linearLayout_input_code);
        inputCodeLayout.setVisibility(View.GONE);

        setPasswordLayout = (LinearLayout) findViewById(R.id.linearlayout_set_password);
        setPasswordLayout.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.regist_final_password);
        submitButton.setOnClickListener(this);
        // The country branch below chooses the final field. For "CN" it binds the same id again
        // and sets numeric input.
        phoneOrEmailEdit = (EditText) findViewById(R.id.phone_or_email);
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            phoneOrEmailEdit = (EditText) findViewById(R.id.phone_or_email);
            phoneOrEmailEdit.setVisibility(View.VISIBLE);
            phoneOrEmailEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            phoneOrEmailEdit = (EditText) findViewById(R.id.my_forgetemail);
            phoneOrEmailEdit.setVisibility(View.VISIBLE);
            // For countries other than "CN" the submit button is labelled for an email reset.
            submitButton.setText(getResources().getString(R.string.reset_email));
        }
        phoneOrEmailEdit.addTextChangedListener(new PhoneOrEmailWatcher(this));
        verifyCodeEdit = (EditText) findViewById(R.id.code_vere_code);
        phoneNumberText = (TextView) findViewById(R.id.code_phone_number);
        closeButton = (Button) findViewById(R.id.close_btn2);
        resendButton = (Button) findViewById(R.id.code_reSend_code);
        nextStepButton = (Button) findViewById(R.id.code_next_step);
        // Resend starts disabled. The code-entry panel that holds it is hidden until the flow
        // reaches it.
        resendButton.setEnabled(false);
        nextStepButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        screenWidth = DisplayUtil.getScreenWidth(this);
        // Screens 480 pixels wide or narrower get a 16sp resend label.
        if (screenWidth <= 480) {
            resendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        verifyCodeEdit.addTextChangedListener(new VerifyCodeWatcher(this));

        finalPasswordButton = (Button) findViewById(R.id.regist_final_password_last);
        finalPasswordButton.setText(R.string.reset_password);
        finalPasswordButton.setEnabled(false);
        finalPasswordButton.setOnClickListener(this);
        firstPasswordEdit = (EditText) findViewById(R.id.first_write_key_set);
        confirmPasswordEdit = (EditText) findViewById(R.id.last_write_key);
        firstPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));

        // All four handlers are created after every view and listener, so messages sent to them
        // before this point are dropped.
        messageHandler = new LoginHandler(this);
        forgotSubmitHandler = new ForgotSubmitHandler(this);
        verifyHandler = new ForgotVerifyCodeHandler(this);
        resetResultHandler = new ResetResultHandler(this);

        onInitListener();
    }

    @Override
    protected void onDestroy() {
        // Ends the focus timer's thread along with the screen.
        focusTimer.cancel();
        super.onDestroy();
    }

    /**
     * Handlers for the code-check and reset results. onCreate creates both.
     */
    Handler verifyHandler;
    Handler resetResultHandler;

}
