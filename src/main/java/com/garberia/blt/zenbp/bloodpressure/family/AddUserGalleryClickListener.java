package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

import com.garberia.util.helper2.BreatheConfig;

/**
 * Picks a new photo file name and opens the gallery.
 */
final class AddUserGalleryClickListener implements View.OnClickListener {
    final AddUserActivity activity;

    AddUserGalleryClickListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Set here although openGallery is not given it; the upload reads avatarDir + "/" +
        // headpic.
        activity.headpic = AddUserActivity.createFamilyFileName() + ".jpg";
        BreatheConfig.openGallery(activity);
        activity.photoDialog.dismiss();
    }
}
