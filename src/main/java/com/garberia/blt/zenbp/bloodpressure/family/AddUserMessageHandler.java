/*
 * Turns the result code of an add-member submission into UI feedback. Code 0 is success: the
 * family data is changed, the loading dialog shows a success message, and AddUserFinishTask closes
 * the activity 1.5 seconds later. Any other code shows the generic not-submitted message, and
 * codes 6, 9, 19, 20, 24 and 10001 add a matching tip.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.os.Handler;
import android.os.Message;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;

final class AddUserMessageHandler extends Handler {
    final AddUserActivity activity;

    AddUserMessageHandler(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.appConfig.changeFamily();
            LoadingDialogManager.setLoadingMessage(R.string.submit_suceed);
            // The 1500 ms delay keeps the success text on screen before the activity finishes.
            postDelayed(new AddUserFinishTask(this), 1500);
            return;
        }
        LoadingDialogManager.showAndDismiss(R.string.first_family_add_tip_no_submited);
        switch (msg.what) {
            case 6:
                activity.showTip(R.string.first_family_add_tip_no_submited_6);
                return;
            case 9:
                activity.showTip(R.string.first_family_add_tip_no_submited_9);
                return;
            case 19:
                activity.showTip(R.string.first_family_add_tip_no_submited_19);
                return;
            case 20:
                activity.showTip(R.string.first_family_add_tip_no_submited_20);
                return;
            case 24:
                activity.showTip(R.string.first_family_add_tip_no_submited_24);
                return;
            case 10001:
                activity.showTip(R.string.first_family_add_tip_no_submited_10001);
                return;
            default:
        }
    }
}
