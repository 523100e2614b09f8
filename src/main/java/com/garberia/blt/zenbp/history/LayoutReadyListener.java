package com.garberia.blt.zenbp.history;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {
    final HistoricalRecordsFragment fragment;

    LayoutReadyListener(HistoricalRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        // Runs before every draw. The work happens only while preDrawDone is false and the bar has
        // a nonzero width, which it lacks before layout.
        if (!this.fragment.preDrawDone && this.fragment.resultTypeBar.getWidth() != 0.0f) {
            this.fragment.preDrawDone = true;
            this.fragment.layoutResultArrow(this.fragment.resultTypeLayout.getWidth(), this.fragment.resultTypeImage.getWidth(), this.fragment.resultTypeBar.getWidth());
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
