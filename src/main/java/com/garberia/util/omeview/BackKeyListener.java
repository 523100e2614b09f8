/*
 * Consumes every Back key event, both down and up, so the sync progress dialog can't be closed
 * with Back; other keys return false and get default handling.
 */
package com.garberia.util.omeview;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final SyncProgressDialog dialog;

	BackKeyListener(SyncProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return false;
	}
}
