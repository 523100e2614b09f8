/*
 * Turns messages posted to the fragment activity's handler into UI work: a long toast with the
 * message text, a short fixed toast, building and showing the device-selection popup, or
 * refreshing that popup's list. It reads and writes the inflater, devicePopup and deviceAdapter
 * fields of MyFragmentActivity and attaches this package's item-click, close and dismiss listeners
 * to the popup. Those listeners set AppGlobals.devicePopupClosed, and this class checks that flag
 * before building the popup again.
 */
package com.garberia.util.myactivity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.bloodpressure.device.adapter.DeviceListAdapter;
import com.garberia.util.AppGlobals;

final class ActivityHandler extends Handler {
	final MyFragmentActivity activity;

	ActivityHandler(MyFragmentActivity myfragmentactivity) {
		super();
		activity = myfragmentactivity;
	}

	/**
	 * The base dispatch runs any callback or handleMessage first, and then the what code is
	 * switched on below.
	 */
	public final void dispatchMessage(Message message) {

		super.dispatchMessage(message);

		switch (message.what) {

			case 1:

				// obj must be a String here; any other type throws ClassCastException.
				String toast = (String) message.obj;

				Toast.makeText(activity.context, toast, Toast.LENGTH_LONG)
						.show();

				break;

			case 99: {
				Toast.makeText(activity.context, "sypbfail", Toast.LENGTH_SHORT)
						.show();
			}
			break;

			// A popup is built only when none exists yet, or when the old one is neither showing
			// nor marked closed, so repeated 101 messages do not stack popups while one is open or
			// closed.
			case 101: {
				// 显示设备弹框
				if (activity.devicePopup != null && (activity.devicePopup.isShowing() || AppGlobals.devicePopupClosed)) {
				} else {
					final View popupView = activity.inflater.inflate(
							R.layout.main_pop_select_device, null);
					// Full-screen and focusable, so the popup takes key and touch input while it
					// is shown.
					activity.devicePopup = new PopupWindow(popupView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, true);
					activity.devicePopup
							.setBackgroundDrawable(new BitmapDrawable());

					activity.devicePopup.showAtLocation(
							(View) activity.findViewById(R.id.activity_first_main_device),
							Gravity.CENTER, 0, 0);

					final ListView list = (ListView) popupView
							.findViewById(R.id.list_device);
					RelativeLayout rlpopmain = (RelativeLayout) popupView
							.findViewById(R.id.pop_select_device_main);

					// The adapter shows AppGlobals.itemList itself, so a 102 message can refresh
					// it after the list changes, and DeviceItemClickListener can index that same
					// list by position.
					activity.deviceAdapter = new DeviceListAdapter(
							activity.activity,
							AppGlobals.itemList);

					list.setAdapter(activity.deviceAdapter);
					list.setOnItemClickListener(new DeviceItemClickListener(activity));
					rlpopmain.setOnClickListener(new PopupCloseClickListener(activity));
					activity.devicePopup.setOnDismissListener(new PopupDismissListener(activity));

				}
			}
			break;
			case 102: {
				// The adapter stays null until a 101 message has built the popup, so a refresh
				// before that does nothing.
				if (((MyFragmentActivity) activity).deviceAdapter != null) {
					((MyFragmentActivity) activity).deviceAdapter.notifyDataSetChanged();
				}
			}
			default:
				break;
		}

	}
}
