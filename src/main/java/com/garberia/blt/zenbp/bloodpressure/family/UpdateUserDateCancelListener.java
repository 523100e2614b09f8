/*
 * When the birthday picker is cancelled, writes the stored birth_year, birth_month and birth_day
 * back into the birthday text view as year-month-day.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.content.DialogInterface;

final class UpdateUserDateCancelListener implements DialogInterface.OnCancelListener {

	final UpdateUserActivity activity;
	
	UpdateUserDateCancelListener(UpdateUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.tv[2].setText(activity.birth_year + "-"+ activity.birth_month + "-" + activity.birth_day);
	}

}
