/*
 * Runs phone-number registration in three layouts: phone entry with region choice, code entry and
 * password setting, with the last two hidden at start. onCreate calls onPrepare for the region
 * defaults and onInitData for the phone step, then wires the code and password views and creates
 * three handlers. Each button click checks the network and validates input, then hands the network
 * call to a background task started with ThreadUtils, most of them behind a loading dialog. A
 * region chosen in UserRegionSelectActivity comes back through onActivityResult and replaces the
 * country code and pattern used to check the number.
 */
package com.garberia.blt.zenbp.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.util.ThreadUtils;
import com.garberia.util.helper2.DisplayUtil;
import com.garberia.util.entity.Region;
import com.garberia.util.helper.Validator;
import com.garberia.util.dialog.DialogBuilder;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.NetworkUtil;
import com.garberia.util.omeview.ClearEditText;
import com.garberia.util.region.RegionParser;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

public class ChinaRegistActivity extends MyActivity implements View.OnClickListener {
    EditText verifyCodeInput;
    Handler messageHandler;
    InputMethodManager inputMethodManager;
    LinearLayout registerLayout;
    LinearLayout codeLayout;
    LinearLayout passwordLayout;
    ClearEditText phoneInput;
    private RegionParser regionParser;
    //区域信息
    private List regions;
    private String regionName;
    /**
     * Digits put in front of the typed number before it is matched against phoneRegex, and shown
     * after "+" in the region label and the confirmation message.
     */
    String countryCode;
    /**
     * Matched against countryCode plus the typed number, not against the number alone.
     */
    private String phoneRegex;

    private TextView regionText;
    private Button verificationButton;
    EditText lastPasswordInput;   //再次输入密码
    EditText firstPasswordInput;   //输入密码
    private Button finalPasswordButton;

    /**
     * Code text saved by the next-step click and parsed again when the password is submitted.
     */
    String verifyCode;
    private Button closeButton2;
    String phoneNumber;
    /**
     * The code check, resend and register tasks all use this field, while the send-code click
     * stores its input in phoneNumber.
     */
    String phone;
    String ipAddress;

    Button resendButton;
    Button nextButton;
    TextView phoneNumberText;
    Handler verifyHandler;
    Handler registerHandler;
    private final int startIndex = 0;
    private final int timerIntervalMillis = 2000;
    /**
     * 重发延时
     */
    int resendCountdown = 60;
    /**
     * 是否可以重发
     */
    boolean canResend = true;
    private final int registerCodeType = 1;
    private final int resetCodeType = 2;
    /**
     * At 480 or less, the resend button text is reduced to 16 sp in onCreate.
     */
    private int screenWidth;
    private final int lengthLimitHigh = 7;
    private final int lengthLimitLow = 6;

    private final int maxPhoneLength = 25;
    private final int maxNameLength = 31;
    private final int errorCodeFirst = 10017;
    private final int errorCodeSecond = 10020;
    private final int errorCodeThird = 10021;
    private final int errorCodeFourth = 10023;
    /**
     * 是否是注册
     */
    boolean isRegistration = true;
    private boolean isReady = true;

    @Override
    protected final void onPrepare() {
        super.onPrepare();
        this.regionName = "\u951f\u53eb\u7678\u62f7\u951f\u65a4\u62f7\u9646";
        // These defaults stay in use until a region is chosen: country code 86 and its phone
        // pattern.
        this.countryCode = "86";
        // Matches an optional 86, then 1, then one character from the bracket class and nine more
        // digits. Example: "86" + "13912345678" gives 13 characters and matches.
        this.phoneRegex = "^(86){0,1}1[1,2,3,4,5,6,7,8,9,0]\\d{9}$";
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected final void onInitData() {
        // Only the phone step is visible at start, and the get-code button stays disabled until
        // updateVerificationButton sees input.
        this.registerLayout = (LinearLayout) findViewById(R.id.linearlayout_china_register);

        this.codeLayout = (LinearLayout) findViewById(R.id.linearLayout_input_code);
        this.passwordLayout = (LinearLayout) findViewById(R.id.linearlayout_set_password);

        codeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);

        findViewById(R.id.close_btn).setOnClickListener(this);

        findViewById(R.id.choose_country).setOnClickListener(this);
        this.regionText = (TextView) findViewById(R.id.user_region_numregion_tv);

        this.verificationButton = (Button) findViewById(R.id.verification_code);
        this.verificationButton.setOnClickListener(this);
        this.verificationButton.setEnabled(false);

        phoneInput = (ClearEditText) findViewById(R.id.text_phonenum);
        phoneInput.setFocusable(true);
        phoneInput.requestFocus();
        // The delayed task opens the keyboard only if the field actually took focus; otherwise it
        // receives false.
        showKeyboardDelayed(phoneInput.isFocused(), phoneInput);
        phoneInput.addTextChangedListener(new RegistPhoneWatcher(this));
    }

    /**
     * Reached when UserRegionSelectActivity, started with request code 100, finishes. On every
     * call the message handler is recreated and regions.xml is parsed again from assets. A parse
     * failure is swallowed and leaves regions as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initMessageHandler();
        try {
            InputStream inputStream = this.getAssets().open("regions.xml");
            this.regionParser = new RegionParser();
            try {
                this.regions = RegionParser.parse(inputStream);
            } finally {
                // The stream is closed even when parsing throws.
                inputStream.close();
            }

        } catch (Exception e) {
        }
        // Result code 20 carries the chosen name under "Region" in the "Key" bundle; any other
        // code leaves the region unchanged.
        if (resultCode == 20) {
            Bundle bundle = data.getBundleExtra("Key");
            this.regionName = bundle.getString("Region");
            // The loop has no break, so if several entries share the name, the last one sets the
            // pattern and the code.
            for (int i = 0; i <= this.regions.size() - 1; i++) {
                if (this.regionName.equals(((Region) this.regions.get(i)).getName())) {
                    this.phoneRegex = ((Region) this.regions.get(i)).getRegex();
                    this.countryCode = ((Region) this.regions.get(i)).getCode();

                }
            }
            // Example: a region with code 86 is shown as its name followed by " +86".
            regionText.setText(this.regionName + " " + "+" + this.countryCode);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:

                finish();
                break;
            case R.id.choose_country:
                Intent intent = new Intent(this, UserRegionSelectActivity.class);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
                break;
            case R.id.verification_code:
                // The number is trimmed first, so spaces around it do not make the pattern fail.
                phoneNumber = phoneInput.getText().toString().trim();
                String value = countryCode + phoneNumber;

                // Needs a network and a non-empty field; updateVerificationButton also refreshes
                // the button state as a side effect.
                if (NetworkUtil.checkNetworkOrPrompt(this.activityContext) && updateVerificationButton(phoneInput)) {
                    boolean isMobileNO = Pattern.compile(phoneRegex).matcher(value).matches();
                    if (isMobileNO) {

                        DialogBuilder dialogBuilder = new DialogBuilder(activityContext);

                        String message = getResources().getString(R.string.we_will_send_code) + "+" + countryCode + "  " + phoneNumber;
                        dialogBuilder.create();
                        dialogBuilder.setDefaultTitle();
                        dialogBuilder.setMessage(message);
                        // Confirming passes the trimmed number on to ConfirmSendCodeListener, and
                        // cancelling goes to DismissDialogListener.
                        dialogBuilder.setDefaultPositiveButton(new ConfirmSendCodeListener(this, phoneNumber));
                        dialogBuilder.setDefaultNegativeButton(new DismissDialogListener(this));
                        dialogBuilder.create().show();

                    } else {
                        showToast(R.string.user_register_phone_error);
                    }
                }
                break;
            case R.id.code_next_step://输入验证码 下一步
                if (NetworkUtil.checkNetworkOrPrompt(this.activityContext)) {
                    // Stored in verifyCode so the final register request can reuse it.
                    verifyCode = verifyCodeInput.getText().toString().trim();
                    Log.d("test", "IsRegistration::" + isRegistration);
                    try {
                        // A non-numeric code throws here, before the loading dialog appears, so no
                        // task starts and the trace is only printed.
                        int code = Integer.parseInt(verifyCode);
                        LoadingDialogManager.show(this, R.string.processing);
                        ThreadUtils.startThread(new CheckRegisterSmsCodeTask(this, phone, code));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.code_reSend_code://重新发送验证码 点击重发
                if (NetworkUtil.checkNetworkOrPrompt(this.activityContext)) {
                    // No loading dialog is shown here. The countdown is reset to 60 and a new
                    // timer thread starts on every tap.
                    ThreadUtils.startThread(new ResendSmsCodeTask(this, phone));
                    canResend = true;//是否可以获取验证码
                    resendCountdown = 60;
                    startCountdown();
                }
                break;
            case R.id.regist_final_password_last:
                if (NetworkUtil.checkNetworkOrPrompt(this.activityContext)) {
                    // Both entries are trimmed before comparing, so " abc " and "abc" count as
                    // equal.
                    String password = firstPasswordInput.getText().toString().trim();
                    String confirmPassword = lastPasswordInput.getText().toString().trim();
                    if (NetworkUtil.checkNetworkOrPrompt(this.activityContext)) {
                        // Both fields must be non-empty; the call also refreshes the finish
                        // button.
                        if (updateFinalRegistBtn(firstPasswordInput, lastPasswordInput)) {
                            //验证密码
                            if (NetworkUtil.isNetworkAvailable(this.activityContext)) {
                                // The checks run in order: equal entries, no special characters
                                // according to Validator, then Validator's password rule. Only
                                // when all of them pass is the verifyCode kept from the code step
                                // parsed and sent with the password.
                                if (!(password.equals(confirmPassword))) {
                                    showToast(R.string.user_password_tip3);
                                } else if (password.equals(confirmPassword)) {
                                    //密码字符匹配校验
                                    if (Validator.containsSpecialChars(confirmPassword)) {
                                        Toast.makeText(activityContext, R.string.user_error_password_input_char_error, Toast.LENGTH_SHORT).show();
                                    } else if (Validator.isValidPassword(password)) {
                                        //发送注册请求
                                        int code = Integer.parseInt(verifyCode);
                                        try {
                                            LoadingDialogManager.show(this, R.string.processing);
                                            ThreadUtils.startThread(new RegisterRequestTask(this, phone, code, password));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        //密码设定错误
                                        Toast.makeText(activityContext, R.string.user_error_password_combination_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                showToast(R.string.checknet_not_net);
                            }
                        }
                    }
                    break;
                }
        }
    }

    /**
     * 根据手机号输入更新获取验证码按钮
     */
    Boolean updateVerificationButton(EditText editText) {
        // Any character, including a space, counts as input here, unlike the trimmed value onClick
        // matches. The return value lets onClick use this as a gate.
        String textString = editText.getText().toString();

        if (textString.length() > 0) {
            verificationButton.setEnabled(true);
            verificationButton.setTextColor(this.getResources().getColor(R.color.can_click));
            return true;
        } else {
            verificationButton.setEnabled(false);
            verificationButton.setTextColor(this.getResources().getColor(R.color.can_not_click));
            return false;
        }

    }

    /**
     * 根据验证码输入更新下一步按钮
     */
    Boolean updateNextButton(EditText editText) {
        // Uses the same rule as updateVerificationButton, so a single character enables the
        // next-step button.
        String textString = editText.getText().toString();

        if (textString.length() > 0) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(this.getResources().getColor(R.color.can_click));
            return true;
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(this.getResources().getColor(R.color.can_not_click));
            return false;
        }

    }

    /**
     * 根据两次密码输入更新完成按钮
     */
    Boolean updateFinalRegistBtn(EditText editText1, EditText editText2) {
        // Only checks that both fields have text; onClick does the comparison.
        String textString1 = editText1.getText().toString();
        String textString2 = editText2.getText().toString();

        if (textString1.length() > 0 && textString2.length() > 0) {
            finalPasswordButton.setEnabled(true);
            finalPasswordButton.setTextColor(this.getResources().getColor(R.color.can_click));
            return true;
        } else {
            finalPasswordButton.setEnabled(false);
            finalPasswordButton.setTextColor(this.getResources().getColor(R.color.can_not_click));
            return false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.push(this);
        // The layout must be set before onInitData, because its findViewById calls need these
        // views.
        this.setContentView(R.layout.activity_china_register);
        //准备
        onPrepare();
        // 释放对象
        onRelease();
        //初始化数据
        onInitData();
//-------------验证码发送--------------------------------//
        verifyCodeInput = (EditText) findViewById(R.id.code_vere_code);
        phoneNumberText = (TextView) findViewById(R.id.code_phone_number);
        closeButton2 = (Button) findViewById(R.id.close_btn2);
        resendButton = (Button) findViewById(R.id.code_reSend_code);
        nextButton = (Button) findViewById(R.id.code_next_step);
        resendButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        this.screenWidth = DisplayUtil.getScreenWidth(this);
        // Screens 480 or less wide get 16 sp text on the resend button.
        if (this.screenWidth <= 480) {
            this.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        verifyCodeInput.addTextChangedListener(new RegistCodeWatcher(this));
        finalPasswordButton = (Button) findViewById(R.id.regist_final_password_last);

        // The finish button reads as reset password only when isRegistration is false at this
        // point.
        if (!this.isRegistration) {
            finalPasswordButton.setText(R.string.reset_password);
        }
        finalPasswordButton.setEnabled(false);
        finalPasswordButton.setOnClickListener(this);
        this.firstPasswordInput = (EditText) findViewById(R.id.first_write_key_set);
        this.lastPasswordInput = (EditText) findViewById(R.id.last_write_key);
        this.firstPasswordInput.addTextChangedListener(new ChinaRegistTextWatcher(this));
        this.lastPasswordInput.addTextChangedListener(new RegistPasswordWatcher(this));


        // messageHandler is built here and built again on each onActivityResult.
        initMessageHandler();
        this.verifyHandler = new RegistVerifyCodeHandler(this);
        this.registerHandler = new RegistResultHandler(this);
        //为控件添加监听器
        onInitListener();
    }

    /**
     * Toast提示
     */
    private void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast提示
     */
    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送消息
     *
     * @param index   消息编号
     * @param object  消息内容
     * @param handler 通知处理者
     */
    protected static void sendMessage(int index, Object object, Handler handler) {
        // A new Message carries the index as what and the object as obj; when handler is null the
        // message is dropped without error.
        Message msg = new Message();
        msg.what = index;
        msg.obj = object;

        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 向短信发送Handler发送空消息
     *
     * @param index 消息编号
     */
    void sendToMessageHandler(int index) {
        sendMessage(index, null, this.messageHandler);
    }

    /**
     * 延迟显示或隐藏输入法
     *
     * @param show      true 显示; false 隐藏
     * @param whichView 目标控件
     */
    private void showKeyboardDelayed(boolean show, View whichView) {
        // The no-argument Handler binds to the calling thread's looper, so when called from
        // onInitData the toggle runs on that thread 1000 ms later.
        new Handler().postDelayed(new SoftInputToggleTask(this, whichView, show), 1000L);
    }

    /**
     * 显示处理中对话框并在后台发送验证码
     */
    void sendVerificationCode(String phoneNum) {
        // The loading dialog is shown on the calling thread before SendSmsCodeTask starts in the
        // background.
        LoadingDialogManager.show(this, R.string.processing);
        ThreadUtils.startThread(new SendSmsCodeTask(this, phoneNum));
    }

    /**
     * Each call starts a separate thread running RegistCountdownTask.
     */
    final void startCountdown() {
        //启动计时器
        Thread registCountdownTask = new Thread(new RegistCountdownTask(this));
        registCountdownTask.start();
    }

    /**
     * 初始化短信发送Handler
     */
    private void initMessageHandler() {
        // Replaces messageHandler with a new SmsSendHandler bound to this activity.
        this.messageHandler = new SmsSendHandler(this);
    }
}
