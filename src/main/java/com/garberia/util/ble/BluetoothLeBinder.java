/*
 * Bound-service Binder whose only job is to hand back the BluetoothLeService given to its
 * constructor.
 */
package com.garberia.util.ble;

import android.os.Binder;

public final class BluetoothLeBinder extends Binder {
	final BluetoothLeService service;

	public BluetoothLeBinder(BluetoothLeService service) {
		this.service = service;
	}

	public final BluetoothLeService getService() {
		return this.service;
	}
	
	
	
}
