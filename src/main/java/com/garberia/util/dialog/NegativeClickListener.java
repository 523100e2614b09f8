/*
 * Button click listener that forwards a negative-button click to the builder's negativeListener
 * with the StyledDialog and BUTTON_NEGATIVE.
 */
package com.garberia.util.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	final StyledDialog dialog;

	NegativeClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The listener is read from the builder at click time, not when this object is built.
		builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
