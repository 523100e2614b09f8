/*
 * Dialog button listener that opens a system settings screen through the Context it was created
 * with.
 */
package com.garberia.util.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class SettingsClickListener implements DialogInterface.OnClickListener {
	final Context context;
	
	SettingsClickListener(Context context) {
		this.context = context;
	}
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		// API levels above 10 open the general settings screen, and level 10 and below open the
		// wireless settings screen.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent("android.settings.SETTINGS");
		} else {
			intent = new Intent("android.settings.WIRELESS_SETTINGS");
		}
		context.startActivity(intent);
	}
}
