/*
 * Filters one scan result on the service's handler thread: devices whose trimmed name
 * BleCommands.isTargetName accepts are logged and passed to addFoundDevice with their scan record.
 * Afterwards it rearms the service timer through setTimer while a scan runs with isOpenSetTimer
 * set.
 */
package com.garberia.util.ble;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.garberia.util.helper.ConvertUtil;

final class ScanResultTask implements Runnable {
	final BluetoothDevice device;
	final ScanCallback callback;
	final byte[] scanRecord;

	ScanResultTask(ScanCallback callback, BluetoothDevice device, byte[] scanRecord) {
		this.callback = callback;
		this.device = device;
		this.scanRecord = scanRecord;
	}

	@Override
	public final void run() {

		String deviceName = device.getName();
		// Devices with no name are dropped before the timer check as well.
		if (deviceName == null) {
			return;
		}
		if (BleCommands.isTargetName(deviceName.trim())) {
			Log.e("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u65a4\u62f7\u606f",
					"\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8857\ufffd: " + device.getAddress() + ", uuid: " + device.getUuids()
					+ ", \u951f\u501f\u5907\u951f\u65a4\u62f7: " + device.getName());
			if (scanRecord.length > 0){
				Log.e("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7scanRecord\u951f\u65a4\u62f716\u951f\u65a4\u62f7\u951f\u72e1\u618b\u62f7\u793a",
						ConvertUtil.bytesToHex(scanRecord));	
			}
			callback.service.addFoundDevice(device, scanRecord);
		}

		// This runs for any named device, matched or not, so each named result calls setTimer
		// again.
		if (callback.service.isOpenSetTimer && callback.service.mScanning) {

			callback.service.setTimer();
		}

	}
}
