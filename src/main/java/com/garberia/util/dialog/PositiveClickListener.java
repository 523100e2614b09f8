/*
 * Forwards a positive-button click to the builder's positiveListener, passing the StyledDialog and
 * BUTTON_POSITIVE as a DialogInterface click would.
 */
package com.garberia.util.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 点击监听事件
 */
final class PositiveClickListener implements View.OnClickListener {
	/**
	 * 建造Dialog的类
	 */
	final DialogBuilder builder;
	/**
	 * Dialog
	 */
	final StyledDialog dialog;

	PositiveClickListener(DialogBuilder builder, StyledDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Reads the builder field when clicked, so a later setter call changes which listener
		// runs.
		builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
