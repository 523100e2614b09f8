/*
 * Finishes the given MyActivity on click; initTitleBar attaches it to the title-bar back button.
 */
package com.garberia.util.myactivity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final MyActivity activity;

	FinishOnClickListener(MyActivity myactivity) {
		super();
		activity = myactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
