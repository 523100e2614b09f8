/*
 * Scrolls the region list to the first entry for the letter picked in the index bar.
 */
package com.garberia.blt.zenbp.user;

import com.garberia.util.omeview.OnLetterChangedListener;

final class RegionLetterListener implements OnLetterChangedListener {

	RegionLetterListener(UserRegionSelectActivity regionSelectActivity) {
		this.activity = regionSelectActivity;
	}

	@Override
	public void onLetterChanged(String s) {
		// Only the first character is used, so s must not be empty.
		int selection = activity.adapter.getPositionForSection(s.charAt(0));
		// -1 means no entry has that section, so the list keeps its position.
		if (selection != -1) {
			activity.listView.setSelection(selection);
		}
	}

	final UserRegionSelectActivity activity;
}
