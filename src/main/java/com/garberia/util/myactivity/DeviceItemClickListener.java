/*
 * Handles a tap in the device popup. The position indexes AppGlobals.itemList, the list the
 * adapter shows. The peripheral's mode becomes BluetoothLeService.WBPMODE, and its MAC goes to the
 * registered pop handler as message 1115.
 */
package com.garberia.util.myactivity;

import android.view.View;
import android.widget.AdapterView;

import com.garberia.util.AppGlobals;
import com.garberia.util.ble.BluetoothLeService;
import com.garberia.util.entity.Peripheral;
import com.garberia.util.dialog.MessageSender;

final class DeviceItemClickListener implements
		AdapterView.OnItemClickListener {
	final MyFragmentActivity activity;

	DeviceItemClickListener(MyFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		Peripheral preipheral = (Peripheral) AppGlobals.itemList
				.get(i);
		String preipheralMAC = preipheral.getPreipheralMAC();
		String strType = preipheral.getWebMode();
		// getWebMode must be integer text such as 2; anything else throws before the popup is
		// dismissed.
		BluetoothLeService.WBPMODE = Integer.parseInt(strType);

		if (activity.config.getPopHandler() != null) {

			activity.config.setConnectPreipheralOpsition(preipheral);
			MessageSender.sendMessage(1115,
					activity.config.getPopHandler(), preipheralMAC);
		}
		// The flag is set before dismissing so that ActivityHandler will not rebuild the popup,
		// and dismiss also runs PopupDismissListener.
		AppGlobals.devicePopupClosed = true;
		activity.devicePopup.dismiss();

	}
}
