/*
 * Plain Dialog themed with R.style.dialog; DialogBuilder fills in its content.
 */
package com.garberia.util.omeview;

import android.app.Dialog;
import android.content.Context;

import com.garberia.blt.zenbp.R;

public final class StyledDialog extends Dialog {
	public StyledDialog(Context context) {
		super(context, R.style.dialog);
	}
}
