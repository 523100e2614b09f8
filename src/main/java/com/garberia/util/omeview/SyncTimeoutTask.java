package com.garberia.util.omeview;

import com.garberia.util.AppGlobals;

final class SyncTimeoutTask implements Runnable {
	final SyncProgressDialog dialog;

	SyncTimeoutTask(SyncProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
			// Only the dialog this was posted for, and only while it is still open: a finished sync
			// has closed it, and a newer dialog is left to its own timeout.
			if (dialog.isShowing()) {
				AppGlobals.isSyncFinish = true;
				dialog.dismiss();
			}
	}
	
}
