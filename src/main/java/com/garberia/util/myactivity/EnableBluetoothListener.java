/*
 * Positive button of the Bluetooth prompt: asks the adapter to turn on, dismisses the prompt and
 * sets AppGlobals.flagB, the same flag that onConnecting sets.
 */
package com.garberia.util.myactivity;

import android.content.DialogInterface;

import com.garberia.util.AppGlobals;

final class EnableBluetoothListener implements DialogInterface.OnClickListener {
	final MyFragmentActivity activity;

	EnableBluetoothListener(MyFragmentActivity myfragmentactivity) {
		super();
		activity = myfragmentactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.bluetoothAdapter.enable();
		activity.dialog.dismiss();
		AppGlobals.flagB = true;
	}
}
