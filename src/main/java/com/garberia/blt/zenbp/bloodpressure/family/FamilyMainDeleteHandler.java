/*
 * Reacts to delete and reload result codes for the family list. Code 0 shows the delete-succeeded
 * message and rebuilds the list. Code 1 shows the failure message. Code 12 rebuilds without any
 * message, and other codes are ignored.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.os.Handler;
import android.os.Message;

import com.garberia.blt.zenbp.R;
import com.garberia.util.dialog.LoadingDialogManager;

final class FamilyMainDeleteHandler extends Handler {
    final FamilyMainActivity activity;

    FamilyMainDeleteHandler(FamilyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LoadingDialogManager.setLoadingMessage(R.string.first_family_delete_user_suceed);
                // onPrepare runs before setupList so the list is built from freshly prepared data.
                activity.onPrepare();
                activity.setupList();
                return;
            case 1:
                LoadingDialogManager.showAndDismiss(R.string.first_family_delete_user_fail);
                return;
            case 12:
                activity.onPrepare();
                activity.setupList();
                return;
            default:
                return;
        }
    }
}
