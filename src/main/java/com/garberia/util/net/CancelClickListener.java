package com.garberia.util.net;

import android.content.DialogInterface;

/** The network dialog's cancel button: closes the dialog. */
final class CancelClickListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
