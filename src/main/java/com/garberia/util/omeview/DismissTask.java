package com.garberia.util.omeview;

final class DismissTask implements Runnable {
	@Override
	public final void run() {
		// Dismisses the dialog held when this runs, which may not be the one shown when it was
		// posted.
		SyncDialogHelper.syncDialog.dismiss();
	}
	
}
