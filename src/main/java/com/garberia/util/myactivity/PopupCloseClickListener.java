package com.garberia.util.myactivity;

import android.view.View;

import com.garberia.util.AppGlobals;

final class PopupCloseClickListener implements View.OnClickListener {
	final MyFragmentActivity activity;

	PopupCloseClickListener(MyFragmentActivity myfragmentactivity2) {
		super();
		activity = myfragmentactivity2;
	}

	public final void onClick(View view) {
		AppGlobals.devicePopupClosed = true;
		((MyFragmentActivity) activity).devicePopup.dismiss();
	}
}
