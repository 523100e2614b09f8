/*
 * Negative button of the Bluetooth prompt: asks the adapter to turn off, then dismisses the prompt
 * held in the activity's dialog field.
 */
package com.garberia.util.myactivity;

import android.content.DialogInterface;

final class DisableBluetoothListener implements
		DialogInterface.OnClickListener {
	final MyFragmentActivity activity;

	DisableBluetoothListener(MyFragmentActivity myfragmentactivity) {
		super();
		activity = myfragmentactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.bluetoothAdapter.disable();
		activity.dialog.dismiss();

	}
}
