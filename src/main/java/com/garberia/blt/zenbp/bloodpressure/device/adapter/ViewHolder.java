/*
 * Caches a device row's three TextViews for reuse across recycled rows.
 */
package com.garberia.blt.zenbp.bloodpressure.device.adapter;

import android.widget.TextView;

final class ViewHolder {
	TextView nameText, remarkText, snText;
}
