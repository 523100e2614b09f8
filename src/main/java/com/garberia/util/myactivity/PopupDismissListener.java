/*
 * Runs however the device popup is dismissed. It marks the popup closed and, when a pop handler is
 * registered, sends it message 1116 with no payload.
 */
package com.garberia.util.myactivity;

import android.widget.PopupWindow;

import com.garberia.util.AppGlobals;
import com.garberia.util.dialog.MessageSender;

final class PopupDismissListener implements
		PopupWindow.OnDismissListener {
	final MyFragmentActivity activity;

	PopupDismissListener(MyFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onDismiss() {
		AppGlobals.devicePopupClosed = true;
		if (activity.config.getPopHandler() != null) {
			MessageSender.sendMessage(1116, activity.config.getPopHandler(), null);
		}
		
	}
}
