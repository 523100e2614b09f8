/*
 * Click listener that finishes the family list activity, with no other work before closing.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

final class FamilyMainCloseListener implements View.OnClickListener{

	final FamilyMainActivity activity;
	
	FamilyMainCloseListener(FamilyMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
