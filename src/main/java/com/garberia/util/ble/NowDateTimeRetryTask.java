/*
 * TimerTask whose run only calls getNowDateTime on the held BluetoothLeService, on the Timer's
 * thread.
 */
package com.garberia.util.ble;

import java.util.TimerTask;

/**
 * 如果当前获取不到时间再次执行
 */
final class NowDateTimeRetryTask extends TimerTask {

	
	final BluetoothLeService service;

	NowDateTimeRetryTask(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.getNowDateTime();
	}
}
