package com.garberia.util.ble;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs 500 ms after a GATT disconnect to clear isDisconnect, then ends the Timer it ran on.
 */
final class ResetDisconnectTask extends TimerTask {

	
	final GattEventReceiver receiver;
	final Timer timer;

	ResetDisconnectTask(GattEventReceiver receiver, Timer timer) {
		this.receiver = receiver;
		this.timer = timer;
	}

	@Override
	public final void run() {
		BluetoothLeService.isDisconnect = false;
		timer.cancel();
	}
}
