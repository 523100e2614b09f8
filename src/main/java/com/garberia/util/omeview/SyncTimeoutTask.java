package com.garberia.util.omeview;

import com.garberia.util.AppGlobals;

final class SyncTimeoutTask implements Runnable {
	@Override
	public final void run() {
			// Set before dismissing, whether or not the sync already finished.
			AppGlobals.syncTimedOut = true;
			SyncDialogHelper.syncDialog.dismiss();
	}
	
}
