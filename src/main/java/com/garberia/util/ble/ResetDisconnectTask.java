package com.garberia.util.ble;

import java.util.TimerTask;

/**
 * Runs 500 ms after a GATT disconnect to clear isDisconnect.
 */
final class ResetDisconnectTask extends TimerTask {

	
	final GattEventReceiver receiver;

	ResetDisconnectTask(GattEventReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		BluetoothLeService.isDisconnect = false;
	}
}
