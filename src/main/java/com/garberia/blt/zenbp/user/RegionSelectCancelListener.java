/*
 * Closes the region picker without calling setResult, so the caller gets the default canceled
 * result and no region.
 */
package com.garberia.blt.zenbp.user;

import android.view.View;

final class RegionSelectCancelListener implements View.OnClickListener {

	RegionSelectCancelListener(UserRegionSelectActivity regionSelectActivity) {
		this.activity = regionSelectActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	final UserRegionSelectActivity activity;
}
