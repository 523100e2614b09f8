/*
 * Date picker that never settles on a day after the moment it was created: any change later than
 * nowTime is replaced by nowTime's date before the normal handling runs.
 */
package com.garberia.util.omeview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.Time;
import android.widget.DatePicker;

public final class NowLimitedDatePickerDialog extends DatePickerDialog {
    private Time nowTime = new Time();

    public NowLimitedDatePickerDialog(Context context,
            OnDateSetListener onDateSetListener, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, onDateSetListener, year, monthOfYear, dayOfMonth);
        this.nowTime.setToNow();
    }

    @Override
	public final void onDateChanged(DatePicker view, int year, int month,
            int दिन) {
        Time selectedTime = new Time();
        // Time.set(day, month, year) gives midnight, so picking today lands before nowTime and
        // passes unchanged; nowTime is fixed at construction.
        selectedTime.set(दिन, month, year);
        // 如果选择的时间大于现在的时间，用现在的时间替换
        if (this.nowTime.before(selectedTime)) {
            year = this.nowTime.year;
            month = this.nowTime.month;
            दिन = this.nowTime.monthDay;
        }
        super.onDateChanged(view, year, month, दिन);
    }
}
