package com.garberia.blt.zenbp.bloodpressure.family.wheel;

import android.os.Handler;
import android.os.Message;

/**
 * Steps a WheelView's scroller; the vertical twin of the history chart's ChatScrollHandler. What 0
 * (after a fling) ends in snapToItem, what 1 (the snap itself) in onScrollEnd.
 */
final class ScrollHandler extends Handler {

    final WheelView view;

    ScrollHandler(WheelView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        view.scroller.computeScrollOffset();
        int y = view.scroller.getCurrY();
        int delta = view.pendingFling - y;
        view.pendingFling = y;
        if (delta != 0) {
            WheelView.doScroll(view, delta);
        }
        if (Math.abs(y - view.scroller.getFinalY()) <= 0) {
            view.scroller.forceFinished(true);
        }
        // While the scroller runs, the next step follows a frame later.
        if (!view.scroller.isFinished()) {
            sendEmptyMessageDelayed(message.what, 16);
            return;
        }
        if (message.what == 0) {
            view.snapToItem();
        } else {
            view.onScrollEnd();
        }
    }
}
