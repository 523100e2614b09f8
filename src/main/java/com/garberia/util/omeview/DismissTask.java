package com.garberia.util.omeview;

final class DismissTask implements Runnable {
	final SyncProgressDialog dialog;

	DismissTask(SyncProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Dismisses the dialog shown when this was posted, not a newer one.
		dialog.dismiss();
	}
	
}
