/*
 * Tapping the popup's root layout marks the popup closed before dismissing it, so ActivityHandler
 * will not rebuild it on later 101 messages.
 */
package com.garberia.util.myactivity;

import android.view.View;

import com.garberia.util.AppGlobals;

final class PopupCloseClickListener implements View.OnClickListener {
	final MyFragmentActivity activity;

	PopupCloseClickListener(MyFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		AppGlobals.devicePopupClosed = true;
		activity.devicePopup.dismiss();
	}
}
