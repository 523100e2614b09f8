/*
 * TimerTask calling getNowDateTime on its BluetoothLeService each time its Timer fires it.
 */
package com.garberia.util.ble;

import java.util.TimerTask;

/**
 * 获取当前时间
 */
final class NowDateTimeTask extends TimerTask {

	
	final BluetoothLeService service;

	NowDateTimeTask(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.getNowDateTime();
	}
}
