package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

import com.garberia.util.helper.ConvertUtil;
import com.garberia.util.helper2.BreatheConfig;

/**
 * Sets a fresh timestamped .jpg name, opens the gallery and closes the source
 * dialog.
 */
final class AlbumClickListener implements View.OnClickListener {
	final UpdateUserActivity activity ;
	AlbumClickListener( UpdateUserActivity  activity){
		this.activity = activity ;
	}
  
			@Override
			public final void onClick(View v) {
				 
				activity.filename = "family_" + ConvertUtil.createTimestampName() + ".jpg";
				BreatheConfig.openGallery(activity);
				activity.photoDialog.dismiss();
				
			}
}
