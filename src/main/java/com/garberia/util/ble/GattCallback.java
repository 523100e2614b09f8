/*
 * Turns GATT events from the service's connection into broadcasts through its broadcastUpdate,
 * using fixed action strings that receivers match on. A connect broadcasts ACTION_GATT_CONNECTED
 * and starts service discovery, and a successful discovery then broadcasts
 * ACTION_GATT_SERVICES_DISCOVERED. Successful reads and writes, and all notifications, surface as
 * ACTION_DATA_AVAILABLE carrying the characteristic. Failed discovery and descriptor writes are
 * only logged, and failed reads and writes broadcast nothing.
 */
package com.garberia.util.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class GattCallback extends BluetoothGattCallback {

	final BluetoothLeService service;

	GattCallback(BluetoothLeService service) {
		this.service = service;
	}

	/**
	 * 当连接上设备或者失去连接时会回调该函数
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		Log.e(BluetoothLeService.TAG, "onConnectionStateChange:-\u951f\u4fa5\u618b\u62f7--");
		// Other states, such as connecting or disconnecting, are ignored; status is not checked,
		// so a connect reported with an error status still broadcasts and starts discovery.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			final String intentAction = "com.garberia.util.ble.ACTION_GATT_CONNECTED";
			service.broadcastUpdate(intentAction);
			// Discovery goes through service.mBluetoothGatt, not the gatt argument, and the logged
			// boolean only says whether the request started; the outcome arrives in
			// onServicesDiscovered.
			Log.e(BluetoothLeService.TAG,
					"Attempting to start service discovery:"
							+ service.mBluetoothGatt.discoverServices());
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			Log.e(BluetoothLeService.TAG, "Disconnected from GATT server.");
			final String intentAction = "com.garberia.util.ble.ACTION_GATT_DISCONNECTED";
			service.broadcastUpdate(intentAction);
		}
	}

	/**
	 * 发现设备的服务后会回调该函数
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		System.out.println("onServicesDiscovered..............=============");
		Log.e(BluetoothLeService.TAG, "onServicesDiscovered:---");
		// Only a successful discovery is broadcast, so receivers never hear of a failed one.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastUpdate("com.garberia.util.ble.ACTION_GATT_SERVICES_DISCOVERED");
		} else {
			Log.e(BluetoothLeService.TAG, "onServicesDiscovered \u951f\u65a4\u62f7\u951f\u5c4a\u5e38\u951f\u65a4\u62f7\u951f\u65a4\u62f7: " + status);
		}
	}

	/**
	 * 当读到蓝牙数据后会调用该函数，读取数据在characteristic中，你只要调用characteristic.getValue()即可
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {

		System.out.println("onCharacteristicRead..............==========");

		Log.e("test", "onCharacteristicRead---");
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.e("test", "BluetoothGatt.GATT_SUCCESS");
			// The value read travels inside the characteristic that broadcastUpdate receives with
			// the action.
			service.broadcastUpdate("com.garberia.util.ble.ACTION_DATA_AVAILABLE", characteristic);
		}
	}

	/**
	 * 当Characteristic的数据发生变化时会回调该函数
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		System.out.println("onCharacteristicChanged..............===============");
		Log.e(BluetoothLeService.TAG, "onCharacteristicChanged:");
			// Notifications carry no status and are always broadcast.
			service.broadcastUpdate("com.garberia.util.ble.ACTION_DATA_AVAILABLE", characteristic);
	}

	/**
	 * 当向Characteristic写数据时会回调该函数
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
		System.out.println("onCharacteristicWrite......\u951f\u65a4\u62f7\u951f\u65a4\u62f7........==========");
		Log.e("test", "onCharacteristicWrite----"); 
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.d("test", "BluetoothGatt.GATT_SUCCESS");
			// A confirmed write is broadcast on the same action as incoming data, so receivers
			// cannot tell the two apart by action alone.
			service.broadcastUpdate("com.garberia.util.ble.ACTION_DATA_AVAILABLE", characteristic);
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		Log.e("test", "onDescriptorWrite--");
		// Descriptor writes never reach receivers; both outcomes are only logged with the owning
		// characteristic's UUID.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.e(BluetoothLeService.TAG,
					"Callback: Wrote GATT Descriptor successfully. descriptor:"
							+ descriptor.getCharacteristic().getUuid());
		} else {
			Log.e(BluetoothLeService.TAG,
					"Callback: Error writing GATT Descriptor: " + status
							+ ", descriptor:"
							+ descriptor.getCharacteristic().getUuid());
		}
	}

};
