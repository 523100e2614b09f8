/*
 * Handles the service's timer and connection messages on its looper: 1111 decides from the devices
 * found so far whether to show a chooser or connect directly, 1115 connects to a given MAC, and
 * 1116 stops scanning.
 */
package com.garberia.util.ble;

import android.os.Handler;
import android.os.Message;

import com.garberia.blt.zenbp.MainActivity;
import com.garberia.util.AppGlobals;
import com.garberia.util.entity.Peripheral;

final class ServiceHandler extends Handler {

	final BluetoothLeService service;

	ServiceHandler(BluetoothLeService service) {
		this.service = service;
	}

	/**
	 * 接收消息处理
	 * 
	 * @param msg
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Acts only with an enabled adapter and no connected service. Example: two or more entries
		// in AppGlobals.itemList show the chooser, and only when MainActivity.selectedTab is 0;
		// one entry is connected at once; zero entries do nothing.
		case 1111:
			if (service.mBluetoothAdapter != null
					&& service.mBluetoothAdapter.isEnabled()) {
				if (!service.isOnServiceConnected) {
					if ((AppGlobals.itemList.size() > 2)
							|| AppGlobals.itemList.size() == 2) {
						if (MainActivity.selectedTab == 0) {
							service.showWindow();
						}
					} else if (AppGlobals.itemList.size() == 1) {
						service.isOpenSetTimer = false;
						Peripheral preipheral = (Peripheral) AppGlobals.itemList.get(0);
						AppGlobals.currentDate = ((Peripheral) AppGlobals.itemList.get(0))
								.getPreipheralMAC();
						service.config.setConnectPreipheralOpsition(preipheral);
						service.setBLEService(AppGlobals.currentDate);
					}
				}
			}
			break;

		case 1115: {
			// msg.obj must be the device MAC as a String.
			AppGlobals.currentDate = (String) msg.obj;
			service.setBLEService(AppGlobals.currentDate);
		}
			break;
		case 1116:
			if (!service.isOnServiceConnected) {
				service.isOpenSetTimer = false;
				service.scanLeDevice(false);
			}
			break;
		default:
			break;
		}
		// quietTimer is cancelled after every message, including unknown ones.
		if (service.quietTimer != null) {
			service.quietTimer.cancel();
			service.quietTimer = null;
		}
	}

}
