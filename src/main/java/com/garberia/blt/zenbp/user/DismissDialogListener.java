/*
 * Dialog button listener that only dismisses the dialog; onClick never reads the stored activity.
 */
package com.garberia.blt.zenbp.user;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	DismissDialogListener(ChinaRegistActivity registActivity) {
		this.activity = registActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final ChinaRegistActivity activity;
}
