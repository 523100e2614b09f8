/*
 * Writes the date chosen in AddUserActivity's date picker into its birthday field as
 * year-month-day text.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
	final AddUserActivity activity ;
	BirthdaySetListener(AddUserActivity activity){
		this.activity = activity ;
	}
		@Override
		public final void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			 // The picker gives a 0-based month, so 1 is added; there is no zero padding, e.g.
			 // 1990, 0, 5 gives "1990-1-5".
			 activity.infoTVs[2].setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	}
