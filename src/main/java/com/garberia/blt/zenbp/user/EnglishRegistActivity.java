/*
 * Runs a two-step email sign-up screen: an email panel, then a password panel that replaces it
 * once the email is accepted. onCreate fixes the setup order: register in ActivityStack, inflate
 * the layout, bind the email panel in onInitData, then bind the password panel, its watchers and
 * the message handler. Clicking next checks the email, stores it with a fixed code and swaps the
 * panels. The final button runs a chain of checks before registByEmail shows a loading dialog and
 * starts a RegisterRequest on a background thread. The static helpers take the activity as an
 * argument, so the watcher, toggle, request and handler classes in this package can reach its
 * private state and widgets.
 */
package com.garberia.blt.zenbp.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.util.ThreadUtils;
import com.garberia.util.feedback.Toaster;
import com.garberia.util.helper.Validator;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;
import com.garberia.util.net.NetworkUtil;
import com.garberia.util.omeview.EmailAutoCompleteTextView;

/**
 * One onClick serves the next, close and final-password buttons and branches on the view id.
 */
public class EnglishRegistActivity extends MyActivity implements View.OnClickListener {
    Button nextButton;
    EditText firstPasswordEdit;
    EditText lastPasswordEdit;
    EmailAutoCompleteTextView emailEdit;

    private LinearLayout enRegistLayout;
    private LinearLayout setPasswordLayout;
    private Button finalPasswordButton;
    /**
     * Email accepted on the next click; it is the address passed to registByEmail.
     */
    private String email;
    /**
     * Always "000" on this screen, so registByEmail receives Integer.parseInt("000"), which is 0.
     */
    private String tempCode;
    private boolean emailVerified;
    private final int stateNone = 0;
    private final int delayMillis = 2000;

   /*
    * 检查提交按钮是否可用
    */

    private Boolean checkFinalButton(final EditText edit1, final EditText edit2) {
        // Tests the raw, untrimmed text, so a field of only spaces counts as filled. The return
        // value gates the final click, and the button's enabled state and color are updated as a
        // side effect.
        String password1 = edit1.getText().toString();
        String password2 = edit2.getText().toString();
        boolean valid = false;
        if (password1.length() > 0) {
            if (password2.length() > 0) {
                finalPasswordButton.setEnabled(true);
                finalPasswordButton.setTextColor(getResources().getColor(
                        R.color.can_click));
                valid = true;
            } else {
                finalPasswordButton.setEnabled(false);
                finalPasswordButton.setTextColor(getResources().getColor(
                        R.color.can_not_click));
                valid = false;
            }
        } else {
            finalPasswordButton.setEnabled(false);
            finalPasswordButton.setTextColor(getResources().getColor(
                    R.color.can_not_click));
            valid = false;
        }
        return valid;
    }

    /**
     * Static bridge to the private checkFinalButton for other classes in the package.
     */
    static Boolean updateFinalButton(EnglishRegistActivity activity, EditText edit1, EditText edit2) {
        return activity.checkFinalButton(edit1, edit2);
    }

    private void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /*
     * 向界面的 Handler 发送消息
     */
    static void sendMessage(EnglishRegistActivity activity, int what) {
        // Before onCreate creates the handler it is null, so any message sent earlier is dropped.
        Message msg = new Message();
        msg.what = what;
        msg.obj = null;
        if (activity.handler != null) {
            activity.handler.sendMessage(msg);
        }
    }

    /*
     * 根据邮箱输入启用或禁用下一步按钮
     */
    static void updateNextButton(EnglishRegistActivity activity, EditText edit) {
        // Only checks for non-empty text. The email format is checked when next is clicked.
        String text = edit.getText().toString();
        Log.v("processingData", "processingData is called");
        if (text.length() > 0) {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setTextColor(activity.getResources().getColor(
                    R.color.can_click));
        } else {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setTextColor(activity.getResources().getColor(
                    R.color.can_not_click));
        }
    }

    static void showTextToast(EnglishRegistActivity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 延时请求焦点
     */
    private void focusDelayed(boolean isFocus, View view) {
        // The Handler uses the calling thread's looper, so when called from onInitData the
        // SoftInputToggle runs on the UI thread one second later.
        Handler handler = new Handler();
        SoftInputToggle softInputThread = new SoftInputToggle(this, view, isFocus);
        handler.postDelayed(softInputThread, 1000);
    }

    @Override
    protected final void onPrepare() {
        super.onPrepare();
    }


    @Override
    protected final void onInitData() {
        super.onInitData();
        enRegistLayout = (LinearLayout) findViewById(R.id.linearlayout_en_regist);
        setPasswordLayout = (LinearLayout) findViewById(R.id.linearlayout_set_password);
        // The password step stays hidden until a valid email is accepted.
        setPasswordLayout.setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.text1)).setText(R.string.new_account);
        ((TextView) this.findViewById(R.id.text2)).setText(R.string.please_enter_your_email);
        emailEdit = (EmailAutoCompleteTextView) findViewById(R.id.my_email);
        nextButton = (Button) findViewById(R.id.regist_tv);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(this);
        emailEdit.setFocusable(true);
        emailEdit.requestFocus();
        // Passes the focus state read right after requestFocus, which decides what SoftInputToggle
        // is told to do.
        focusDelayed(emailEdit.isFocused(), emailEdit);
        this.findViewById(R.id.close_btn4).setOnClickListener(this);
        emailEdit.addTextChangedListener(new RegisterTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_tv:
                // An invalid email shows a tip and leaves both the stored email and the panels
                // unchanged.
                if (Validator.isEmail(emailEdit.getText().toString())) {
                    email = emailEdit.getText().toString();
                    emailVerified = true;
                    tempCode = "000";
                    enRegistLayout.setVisibility(View.GONE);
                    setPasswordLayout.setVisibility(View.VISIBLE);
                } else {
                    Toaster.show(activityContext,
                            R.string.user_login_email_error_tips);
                    return;
                }
                break;
            case R.id.close_btn4:
                finish();
                break;
            case R.id.regist_final_password_last:
                // These are trimmed, while checkFinalButton tests the untrimmed text. The trimmed
                // values are compared and sent.
                String firstword = firstPasswordEdit.getText().toString().trim();
                String lastword = lastPasswordEdit.getText().toString().trim();
                if (NetworkUtil.checkNetworkOrPrompt(activityContext)) {

                    // Also refreshes the button state. An empty field stops the click here without
                    // a message.
                    if (checkFinalButton(firstPasswordEdit, lastPasswordEdit)) {
                        if (NetworkUtil.isNetworkAvailable(activityContext)) {
                            if (!firstword.equals(lastword)) {
                                showToast(R.string.user_password_tip3);
                            } else {
                                if (firstword.equals(lastword)) {

                                    // At this point lastword equals firstword, so checking either
                                    // one covers both.
                                    if (Validator.containsSpecialChars(lastword)) {
                                        Toast.makeText(activityContext, R.string.user_error_password_input_char_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        if (Validator.isValidPassword(firstword)) {
                                            // Uses the stored email, so this runs only after the
                                            // next click has set it. Example: tempCode "000" gives
                                            // 0.
                                            this.registByEmail(email, Integer.parseInt(tempCode), firstword);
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
                    break;
                }
        }
    }

    /**
     * 注册请求，根据电子邮箱来注册
     *
     * @param email    账号
     * @param tempCode 校验码
     * @param keySet   密码
     */
    private void registByEmail(final String email, int tempCode, String keySet) {
        try {
            // An exception from showing the dialog or starting the thread is only printed, and the
            // user sees no message.
            LoadingDialogManager.show(this, R.string.processing);
            ThreadUtils.startThread(new RegisterRequest(this, email, tempCode, keySet));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in ActivityStack before its content is set.
        ActivityStack.push(this);
        setContentView(R.layout.activity_en_regist);
        // Calls the superclass onPrepare, then onRelease, then onInitData, so the email panel is
        // bound before the password panel.
        super.onPrepare();
        onRelease();
        onInitData();
        // Must be set before the password watchers are added, because checkFinalButton uses this
        // button.
        finalPasswordButton = (Button) findViewById(R.id.regist_final_password_last);
        finalPasswordButton.setEnabled(false);
        finalPasswordButton.setOnClickListener(this);
        firstPasswordEdit = (EditText) findViewById(R.id.first_write_key_set);
        lastPasswordEdit = (EditText) findViewById(R.id.last_write_key);
        firstPasswordEdit.addTextChangedListener(new EnglishRegistInputWatcher(this));
        lastPasswordEdit.addTextChangedListener(new EnglishRegistConfirmWatcher(this));
        // Created after every listener is added. Until then sendMessage drops messages.
        handler = new EnglishRegistHandler(this);
        onInitListener();
    }

    Handler handler;


}
