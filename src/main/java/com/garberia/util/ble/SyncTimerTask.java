/*
 * Timer task that asks the device for its status by writing BleCommands.syncStatusCommand through
 * the service on each run.
 */
package com.garberia.util.ble;

import android.util.Log;

import java.util.TimerTask;

/**
 * 同步数据
 *  
 */
final class SyncTimerTask extends TimerTask {

	final BluetoothLeService service;

	SyncTimerTask(BluetoothLeService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		Log.e("muk",
				"syncDataByBle-------\u540c\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u6377\u5321\u62f7\u59cb-\u951f\u65a4\u62f7\u8be2\u8840\u538b\u951f\u65a4\u62f7\u72b6\u6001-------");
		// Runs on the Timer thread, not on a looper.
		service.writeCharacteristic(BleCommands.syncStatusCommand);
	}

}
