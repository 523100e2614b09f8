package com.garberia.blt.zenbp.history.view;

import android.view.ViewTreeObserver;

final class ScaleLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final ScaleView scaleView;

	ScaleLayoutListener(ScaleView scaleView) {
		this.scaleView = scaleView;
	}

	/**
	 * Runs once before the first draw. initSign 0 takes the height from layout, and initSign 1
	 * reapplies the stored width and height. Returning false skips this frame.
	 */
	public final boolean onPreDraw() {
		if (scaleView.initSign == 0) {
			scaleView.screen_Height = scaleView.getHeight();
			scaleView.setSize(scaleView.screen_Width, scaleView.screen_Height);
			scaleView.invalidate();
		}
		if (scaleView.initSign == 1) {
			scaleView.setSize(scaleView.screen_Width, scaleView.screen_Height);
		}
		scaleView.getViewTreeObserver().removeOnPreDrawListener(this);
		return false;
	}
}
