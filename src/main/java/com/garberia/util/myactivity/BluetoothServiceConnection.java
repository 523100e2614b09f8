/*
 * Receives the Bluetooth LE service binding for MyFragmentActivity and stores the service in
 * bleService, which every measurement command checks before writing. If initialization fails, the
 * activity finishes. On disconnect, the service is closed and the field is cleared.
 */
package com.garberia.util.myactivity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.garberia.util.ble.BluetoothLeBinder;

final class BluetoothServiceConnection implements ServiceConnection {
	final MyFragmentActivity activity;

	BluetoothServiceConnection(MyFragmentActivity myfragmentactivity) {
		super();
		activity = myfragmentactivity;
	}

	/**
	 * The binder must be a BluetoothLeBinder, otherwise the cast throws.
	 */
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		((MyFragmentActivity) activity).bleService = ((BluetoothLeBinder) binder)
				.getService();

		Log.e("", "ServiceConnection..1///////////");
		if (!((MyFragmentActivity) activity).bleService.initialize()) {
			Log.e("", "ServiceConnection..2///////////");
			activity.finish();
		}
	}

	/**
	 * Clearing bleService makes later start, stop and sync calls skip their writes.
	 */
	public final void onServiceDisconnected(ComponentName name) {
		if (((MyFragmentActivity) activity).bleService != null) {
			Log.e("", "ServiceConnection...3///////////");
			((MyFragmentActivity) activity).bleService
					.close();
			((MyFragmentActivity) activity).bleService = null;
		}
	}

}
