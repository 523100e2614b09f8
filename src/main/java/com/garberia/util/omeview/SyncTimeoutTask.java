package com.garberia.util.omeview;

import com.garberia.util.AppGlobals;

final class SyncTimeoutTask implements Runnable {
	@Override
	public final void run() {
			// Set before dismissing, whether or not the sync already finished.
			AppGlobals.isSyncFinish = true;
			SyncDialogHelper.syncDialog.dismiss();
	}
	
}
