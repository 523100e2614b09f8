/*
 * Timer task that resends the head of BleCommands.commandQueue through the service until
 * resendCount reaches 3 while AppGlobals.flagG is false, then ends resending and cancels its own
 * timer.
 */
package com.garberia.util.ble;

import com.garberia.util.AppGlobals;
import com.garberia.util.entity.BleData;

import java.util.TimerTask;

/**
 * 重发信息
 *  
 */
final class ResendTimerTask extends TimerTask {

	final BluetoothLeService service;

	ResendTimerTask(BluetoothLeService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		// Counts 0, 1 and 2 each resend; the run that sees 3 stops. The queue must hold an entry,
		// since get(0) is read on every resend.
		if (service.resendCount == 3
				&& !AppGlobals.flagG) {
			service.finishToResendData();
			AppGlobals.flagG = false;
			service.timerResendData.cancel();
			service.timerResendData = null;
		} else {
			AppGlobals.flagF2 = true;
			service.writeCharacteristic(BleCommands.buildCommand(
					((BleData) BleCommands.commandQueue.get(0)).getByte1(),
					((BleData) BleCommands.commandQueue.get(0)).getByte2(),
					((BleData) BleCommands.commandQueue.get(0)).getByte3(),
					((BleData) BleCommands.commandQueue.get(0)).getByte4()));
		}
		service.resendCount++;
	}
}
