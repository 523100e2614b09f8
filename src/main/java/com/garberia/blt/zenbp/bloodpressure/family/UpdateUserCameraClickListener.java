/*
 * Camera choice in the edit screen's photo dialog. A new .jpg name is stored in filename, which
 * UpdateUserPhotoUploadTask later reads, before the camera opens and the dialog closes.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

import com.garberia.util.helper2.BreatheConfig;

final class UpdateUserCameraClickListener implements View.OnClickListener {

	final UpdateUserActivity activity;
	
	UpdateUserCameraClickListener(UpdateUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.filename = AddUserActivity.createFamilyFileName() + ".jpg";
		BreatheConfig.openCamera(activity, activity.filename);
		activity.photoDialog.dismiss();
	}

}
