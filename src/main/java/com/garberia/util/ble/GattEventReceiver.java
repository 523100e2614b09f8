/*
 * Turns GATT, A2DP and adapter broadcasts into calls on the owning BluetoothLeService and into
 * numbered MessageSender messages for the fragments held in service.config. State is shared
 * through static fields of BluetoothLeService (BTState, isconnectBle, foundService, isDisconnect,
 * connectingDevice, WBPMODE) and through AppGlobals.enabledE. A disconnect tears the link down and
 * may restart BLE setup. Service discovery builds a fresh ConnectBleServiceInfo for
 * displayGattServices, and data packets go to resolveBPData. Only the names BLT_WBP, GSH-BP822 and
 * AL_WBP get UUIDs configured or data parsed.
 */
package com.garberia.util.ble;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.util.AppGlobals;
import com.garberia.util.dialog.MessageSender;
import com.garberia.util.entity.ConnectBleServiceInfo;
import com.garberia.util.helper.ConvertUtil;

import java.util.Timer;

/**
 * 功能：GATT事件监听类
 */
final class GattEventReceiver extends BroadcastReceiver {

	final BluetoothLeService service;

	GattEventReceiver(BluetoothLeService service) {
		this.service = service;
	}

	// 广播
	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		System.out.println("action..." + action);
		// Branches are told apart by the action string alone. BTState becomes 3 here, 1 on
		// disconnect, and 2 on service discovery or on any data packet.
		if ("com.garberia.util.ble.ACTION_GATT_CONNECTED".equals(action)) {
			// 链接成功
			BluetoothLeService.BTState = 3;
		} else if ("com.garberia.util.ble.ACTION_GATT_DISCONNECTED".equals(action)) {

			// Tear-down runs disconnect, close, then cleanTempValue. After that, initBLE is called
			// again only while the adapter is on and isExist is set.
			BluetoothLeService.BTState = 1;
			// 连接上以后，蓝牙断开了
			service.disconnect();
			service.close();
			// 重置状态
			service.cleanTempValue();
			// 判断蓝牙状态
			if (service.mBluetoothAdapter.isEnabled()) {
				// 蓝牙开启
				if (service.isExist) {
					// 重新扫描
					service.initBLE();
				}
			} else {
				// 蓝牙未开启，设置标记
				AppGlobals.enabledE = true;
			}
			// isDisconnect stays true for 500 ms until ResetDisconnectTask clears it; each
			// disconnect starts its own Timer, which the task then cancels.
			BluetoothLeService.isDisconnect = true;
			Timer timer = new Timer();
			timer.schedule(new ResetDisconnectTask(this, timer), 500);

			// Message 1 always goes to the home fragment handler, but to the measurement fragment
			// only when that fragment is non-null.
			MessageSender.sendMessage(1, service.config.getHomeFragmentHandler(),
					null); // 断开消息
			if (service.config.getBPMeasurementFragment() != null) {
				MessageSender.sendMessage(1,
						service.config.getBPMeasurementFragment(), null);
			}

		} else if ("com.garberia.util.ble.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action)) {
			// Service连接成功
			MessageSender.sendMessage(6,
					service.config.getBPMeasurementFragment(), null);
			Log.e("gh", "ACTION_GATT_SERVICES_DISCOVERED...\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7///////////");

			// Setting isconnectBle arms a one-time hook: the first ACTION_DATA_AVAILABLE after
			// this discovery clears it and may send message 308. stateCount is reset and
			// connectServiceInfo replaced on every discovery.
			BluetoothLeService.BTState = 2;
			BluetoothLeService.isconnectBle = true;
			service.stateCount = 0;
			service.connectServiceInfo = new ConnectBleServiceInfo();
			if (BluetoothLeService.connectingDevice.equals("BLT_WBP")
					|| BluetoothLeService.connectingDevice.equals("GSH-BP822")
					|| BluetoothLeService.connectingDevice.equals("AL_WBP")) {
				service.connectServiceInfo
						.setDeviceName(BluetoothLeService.connectingDevice);
				service.connectServiceInfo
						.setServiceUUID(BleCommands.SERVICE_UUID);
				service.connectServiceInfo
						.setCharateUUID(BleCommands.CHARACTERISTIC_UUID);
				service.connectServiceInfo
						.setCharateReadUUID(BleCommands.CHARACTERISTIC_READ_UUID);
				service.connectServiceInfo
						.setConectModel(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			}
			// The block above must fill in the info object before displayGattServices receives it.
			// For any other device name neither block runs, and the new object stays empty.
			if (BluetoothLeService.connectingDevice.equals("BLT_WBP")
					|| BluetoothLeService.connectingDevice.equals("GSH-BP822")
					|| BluetoothLeService.connectingDevice.equals("AL_WBP")) {
				service.displayGattServices(service.getSupportedGattServices(),
						service.connectServiceInfo);
			}
			BluetoothLeService.foundService = true;
		} else if ("com.garberia.util.ble.ACTION_DATA_AVAILABLE".equals(action)) {
			// 接收到返回数据
			Log.e("gh", AppGlobals.flagF
					+ "ACTION_DATA_AVAILABLE...\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7///////////"
					+ MainActivity.guestMode);
			BluetoothLeService.BTState = 2;
			// Because isconnectBle is cleared here, message 308 is sent at most once per
			// discovery, and only when WBPMODE is 0 and a measurement fragment exists.
			if (BluetoothLeService.isconnectBle) {
				// 连接后首次收到数据
				BluetoothLeService.isconnectBle = false;
				if (BluetoothLeService.WBPMODE == 0) {
					if (service.config.getBPMeasurementFragment() != null) {
						MessageSender
								.sendMessage(308,
										service.config
												.getBPMeasurementFragment(),
										BluetoothLeService.WBPMODE);
					}
				}
			}

			// 接收
			byte[] bp_data = intent.getExtras().getByteArray(
					"com.garberia.util.ble.EXTRA_DATA_BYTE");
			// BTState and isconnectBle were already changed above, so a broadcast without the byte
			// extra still counts as the first packet before this return.
			if (bp_data == null)
				return;
			Log.e("\u951f\u65a4\u62f7\u951f\u79f8\u7889\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", ConvertUtil.bytesToHex(bp_data));

			if ("BLT_WBP".equals(BluetoothLeService.connectingDevice)
					|| "GSH-BP822"
							.equals(BluetoothLeService.connectingDevice)
					|| "AL_WBP".equals(BluetoothLeService.connectingDevice)) {
				service.resolveBPData(bp_data);
			}
		} else if ("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"
				.equals(action)) {
			Log.e("lgc",
					"----------------CONNECTION_STATE_CHANGED=====\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u72b6\u6001\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u618b\u62f71=========---------------------");
		} else if ("android.bluetooth.adapter.action.STATE_CHANGED"
				.equals(action)) {
			// isSetBlue counts adapter state broadcasts in pairs. Going from 0 to 1 runs the
			// disabled-adapter check, and reaching 2 resets the count to 0, so the check runs on
			// the 1st, 3rd, 5th broadcast and so on.
			service.isSetBlue++;
			Log.e("lgc",
					"-----------------STATE_CHANGED=====\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u72b6\u6001\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u618b\u62f72=========--\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u63ed\ufffd------------------------------");
			// 首次状态变化且蓝牙未开启
			if (service.isSetBlue == 1) {
				if (!service.mBluetoothAdapter.isEnabled()) {
					AppGlobals.enabledE = true;
					service.cleanTempValue();
				}
			}

			if (service.isSetBlue == 2) {
				service.isSetBlue = 0;
			}
		}
	}
}
