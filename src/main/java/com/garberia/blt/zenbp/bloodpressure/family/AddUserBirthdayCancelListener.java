/*
 * Restores the birthday field when the date dialog is cancelled: the year, month and day captured
 * at construction are written back into the activity's third info text view as year-month-day.
 */
package com.garberia.blt.zenbp.bloodpressure.family;

import android.content.DialogInterface;

final class AddUserBirthdayCancelListener implements DialogInterface.OnCancelListener {
    final AddUserActivity activity;
    final int year;
    final int month;
    final int day;

    AddUserBirthdayCancelListener(AddUserActivity activity, int year, int month, int day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.infoTVs[2].setText(year + "-" + month + "-" + day);
    }
}
