package com.garberia.util.omeview;

import android.content.Context;
import android.os.Handler;

import com.garberia.blt.zenbp.R;

public final class SyncDialogHelper {
	/**
	 * Holds only the latest dialog; the delayed tasks dismiss whatever this points to when they
	 * run.
	 */
	public static SyncProgressDialog syncDialog;
	
	public static void updateSyncText(int resid){
		syncDialog.setMessage(resid);
		new Handler().postDelayed(new DismissTask(), 1000L);
	}

	public static void showSyncDialog(Context context) {
		syncDialog = new SyncProgressDialog(context);
		syncDialog.setMessage(R.string.first_bp_tip_sync);
		syncDialog.show();
		// After 60 s the dialog is closed and marked as timed out.
		new Handler().postDelayed(new SyncTimeoutTask(), 60000L);
	}
}
