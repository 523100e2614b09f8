/*
 * A click listener that finishes the DeviceDetailsActivity passed to it; the details screen uses
 * it for its back button.
 */
package com.garberia.blt.zenbp.bloodpressure.device;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final DeviceDetailsActivity activity;

	FinishClickListener(DeviceDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
