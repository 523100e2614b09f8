/*
 * TimerTask that logs and then writes BleCommands.START_HISTORY_COMMAND through
 * writeCharacteristic on the held BluetoothLeService, running on the Timer's thread whenever it is
 * scheduled.
 */
package com.garberia.util.ble;

import android.util.Log;

import java.util.TimerTask;

final class WriteCharacteristicTask extends TimerTask {


	final BluetoothLeService service;

	WriteCharacteristicTask(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// 发送历史开始指令
		Log.e("muk", "=====\u951f\u65a4\u62f7--------\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u59cb\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u53f2\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		service.writeCharacteristic(BleCommands.START_HISTORY_COMMAND);
	}
}
