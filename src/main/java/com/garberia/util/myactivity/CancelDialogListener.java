/*
 * Negative button of the exit dialog: it only dismisses the shared dialog field and keeps the
 * activity running.
 */
package com.garberia.util.myactivity;

import android.content.DialogInterface;

final class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final MyFragmentActivity activity;

	CancelDialogListener(MyFragmentActivity myfragmentactivity) {
		super();
		activity = myfragmentactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.dialog.dismiss();
	}
}
