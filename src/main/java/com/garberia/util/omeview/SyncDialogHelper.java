package com.garberia.util.omeview;

import android.content.Context;
import android.os.Handler;

import com.garberia.blt.zenbp.R;

public final class SyncDialogHelper {
	/**
	 * Holds only the latest dialog; each delayed task dismisses the dialog it was posted for.
	 */
	public static SyncProgressDialog syncDialog;
	
	public static void updateSyncText(int resid){
		syncDialog.setMessage(resid);
		new Handler().postDelayed(new DismissTask(syncDialog), 1000L);
	}

	public static void showSyncDialog(Context context) {
		syncDialog = new SyncProgressDialog(context);
		syncDialog.setMessage(R.string.first_bp_tip_sync);
		syncDialog.show();
		// After 60 s the dialog, if still open, is closed and marked as timed out.
		new Handler().postDelayed(new SyncTimeoutTask(syncDialog), 60000L);
	}
}
