/*
 * Dialog fixed to the myDialog style, which DialogBuilder.create fills with its own content view.
 */
package com.garberia.util.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garberia.blt.zenbp.R;

/**
 * 我的Dialog
 */
public final class StyledDialog extends Dialog {

	/**
	 * 带有参数的构造函数<br>
	 * 传入界面Activity
	 */
	public StyledDialog(Context context) {
		super(context, R.style.myDialog);
	}
}
