/*
 * Positive button of the exit dialog: dismisses it, finishes the activity so its finish cleanup
 * runs, then ends the process with exit code 0.
 */
package com.garberia.util.myactivity;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MyFragmentActivity activity;

	ExitConfirmListener(MyFragmentActivity myfragmentactivity) {
		super();
		activity = myfragmentactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.dialog.dismiss();
		activity.finish();
		System.exit(0);
	}
}
