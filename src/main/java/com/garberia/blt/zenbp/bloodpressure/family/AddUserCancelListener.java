/*
 * Closes the given AddUserActivity by calling finish when the view this listener is attached to is
 * clicked.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.view.View;

final class AddUserCancelListener implements View.OnClickListener {
	final AddUserActivity activity;

	AddUserCancelListener(AddUserActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
