package com.garberia.blt.zenbp.history.view;

import android.view.ViewTreeObserver;

final class ScaleLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final ScaleView scaleView;

	ScaleLayoutListener(ScaleView _scaleView) {
		scaleView = _scaleView;
	}

	/**
	 * Runs once before the first draw. initMode 0 takes the height from layout, and initMode 1
	 * reapplies the stored width and height. Returning false skips this frame.
	 */
	public final boolean onPreDraw() {
		if (scaleView.initMode == 0) {
			scaleView.viewHeight = scaleView.getHeight();
			ScaleView.access$3300(scaleView);
		}
		if (scaleView.initMode == 1) {
			scaleView.setViewSize(scaleView.viewWidth, scaleView.viewHeight);
		}
		scaleView.getViewTreeObserver().removeOnPreDrawListener(this);
		return false;
	}
}
