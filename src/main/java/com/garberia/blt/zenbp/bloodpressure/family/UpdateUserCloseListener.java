/*
 * Finishes the edit-member activity on click, with no save step first.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

final class UpdateUserCloseListener implements View.OnClickListener {

	final UpdateUserActivity activity;
	
	UpdateUserCloseListener(UpdateUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
