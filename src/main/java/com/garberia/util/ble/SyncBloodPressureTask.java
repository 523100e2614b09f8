/*
 * TimerTask that logs and then writes BleCommands.QUERY_STATUS_COMMAND through the service's
 * writeCharacteristic, on the Timer's background thread rather than the scheduling thread.
 */
package com.garberia.util.ble;

import android.util.Log;

import java.util.TimerTask;

final class SyncBloodPressureTask extends TimerTask {

	final BluetoothLeService service;

	SyncBloodPressureTask(BluetoothLeService service) {
		this.service = service;

	}

	@Override
	public final void run() {
		// 同步血压动态第一步（请求命令）
		Log.e("muk", "syncDataByBle-------\u540c\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u6377\u5321\u62f7\u59cb-\u951f\u65a4\u62f7\u8be2\u8840\u538b\u951f\u65a4\u62f7\u72b6\u6001-------");
		service.writeCharacteristic(BleCommands.QUERY_STATUS_COMMAND); 
		
		
	}
}
