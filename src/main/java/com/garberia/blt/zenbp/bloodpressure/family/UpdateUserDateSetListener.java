/*
 * Writes the date chosen in the picker into the birthday text view as year-month-day.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class UpdateUserDateSetListener implements DatePickerDialog.OnDateSetListener {

	final UpdateUserActivity activity;
	
	UpdateUserDateSetListener(UpdateUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		// DatePicker months run from 0 to 11, so March arrives as 2 and is shown as 3.
		activity.tv[2].setText(year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
	}

}
