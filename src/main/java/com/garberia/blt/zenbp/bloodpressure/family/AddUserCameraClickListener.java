/*
 * Handles the camera choice in the photo dialog. It stores a fresh .jpg name in headpic before the
 * camera opens, because the upload task later reads that file, then closes the dialog.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

import com.garberia.util.helper2.BreatheConfig;

final class AddUserCameraClickListener implements View.OnClickListener {
    final AddUserActivity activity;

    AddUserCameraClickListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.headpic = AddUserActivity.createFamilyFileName() + ".jpg";
        BreatheConfig.openCamera(activity, activity.headpic);
        activity.photoDialog.dismiss();
    }
}
