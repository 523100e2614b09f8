/*
 * TimerTask that, when fired, sets AppGlobals.flagZ and clears the static
 * BluetoothLeService.iserror. It then sends message 10017 with "0" to the blood-pressure
 * measurement fragment, if the service config holds one.
 */
package com.garberia.util.ble;

import android.util.Log;

import com.garberia.util.AppGlobals;
import com.garberia.util.dialog.MessageSender;

import java.util.TimerTask;

final class ErrorResetTask extends TimerTask {

	
	final BluetoothLeService service;

	ErrorResetTask(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Log.e("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", "------");
		AppGlobals.flagZ = true;
		BluetoothLeService.iserror = false;
		if (service.config.getBPMeasurementFragment() != null) {
			MessageSender.sendMessage(10017,
					service.config.getBPMeasurementFragment(), "0");
		}
	}
}
