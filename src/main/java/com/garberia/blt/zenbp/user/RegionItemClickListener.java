/*
 * Returns the tapped region to the caller. The region name goes under "Region" in a bundle, and
 * the bundle is stored as the extra "Key" on the activity's own intent. That intent is returned
 * with result code 20, and the picker finishes.
 */
package com.garberia.blt.zenbp.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.util.entity.SortModel;

final class RegionItemClickListener implements AdapterView.OnItemClickListener {

	RegionItemClickListener(UserRegionSelectActivity regionSelectActivity) {
		this.activity = regionSelectActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String name = ((SortModel) activity.adapter.getItem(position))
				.getName();
		Bundle bundle = new Bundle();
		Intent intent = activity.getIntent();
		bundle.putString("Region", name);
		intent.putExtra("Key", bundle);
		// Callers must check for result code 20, not RESULT_OK, before reading the region.
		activity.setResult(20, intent);
		activity.finish();
	}

	final UserRegionSelectActivity activity;
}
