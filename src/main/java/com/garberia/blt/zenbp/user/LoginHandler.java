/*
 * Turns login result codes posted to this handler into feedback on UserLoginActivity. Code 0 shows
 * the success text and then, after 1000 ms, runs OpenMainRunnable. Code 500 returns focus to the
 * account field and asks for the soft keyboard. Every other code closes the loading dialog and
 * shows a toast with the text ErrorMessages gives for that code.
 */
package com.garberia.blt.zenbp.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;
import com.garberia.util.net.ErrorMessages;

final class LoginHandler extends Handler {
    final UserLoginActivity activity;

    LoginHandler(UserLoginActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        String info;
        switch (msg.what) {
            case 0:
                LoadingDialogManager.showAndDismiss(R.string.login_success);
                // The delay keeps the success text on screen before OpenMainRunnable runs on this
                // handler's thread.
                postDelayed(new OpenMainRunnable(this), 1000);
                return;
            case 500:
                activity.accountEdit.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.accountEdit, InputMethodManager.SHOW_IMPLICIT);
                return;
            default:
                LoadingDialogManager.dismissLoading();
                // The obj text, when present, goes only into the log line below; the toast text
                // comes from the code alone.
                if (msg.obj != null) {
                    info = String.valueOf(msg.obj);
                } else {
                    info = null;
                }
                Log.e("...locale....", "" + activity.getResources().getConfiguration().locale.getCountry());
                Log.e("...msg.what....", msg.what + info);
                if (activity.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    UserLoginActivity.showTextToast(activity, ErrorMessages.getErrorMessage(activity.activityContext, msg.what));
                    return;
                }
                String errString = ErrorMessages.getErrorMessage(activity.activityContext, msg.what);
                UserLoginActivity.showTextToast(activity, errString);
                return;

        }
    }
}
