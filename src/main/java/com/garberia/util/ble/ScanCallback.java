/*
 * Receives BLE scan results and hands each device and its scan record to a ScanResultTask posted
 * on the service's handler.
 */
package com.garberia.util.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

/**
 * 扫描
 *  
 */
final class ScanCallback implements BluetoothAdapter.LeScanCallback {

	final BluetoothLeService service;

	ScanCallback(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		Log.e("device", device.getName() + "......" + device.getAddress());
		// Posting makes the filtering and the found-device update run on that handler's looper.
		service.handler.post(new ScanResultTask(this, device, scanRecord));
	}

}
