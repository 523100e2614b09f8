/*
 * Binds to the Bluetooth LE service and then starts it. onConnecting posts this with a two-second
 * delay so that the new binding follows its unbind and stop.
 */
package com.garberia.util.myactivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garberia.util.ble.BluetoothLeService;

final class BindServiceRunnable implements Runnable {
	final MyFragmentActivity activity;

	BindServiceRunnable(final MyFragmentActivity myFragmentActivity) {
		super();
		activity = myFragmentActivity;
	}

	public final void run() {

		Log.e("oksa",
				"");
		Intent gattServiceIntent = new Intent(activity.context,
				BluetoothLeService.class);

		// The binding result arrives in BluetoothServiceConnection; startService keeps the service
		// alive beyond this binding.
		activity.context.bindService(gattServiceIntent,
				((MyFragmentActivity) activity).serviceConnection,
				Context.BIND_AUTO_CREATE);

		activity.startService(gattServiceIntent);

	}
}
