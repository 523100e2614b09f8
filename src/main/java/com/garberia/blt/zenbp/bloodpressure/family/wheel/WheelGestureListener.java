/*
 * Turns touches into wheel motion: a drag scrolls by the finger's vertical travel, a fling hands
 * its speed to the scroller and queues the settle message, and a down stops a running scroll.
 */
package com.garberia.blt.zenbp.bloodpressure.family.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags and flings of a WheelView; the vertical twin of the history chart's ChatGestureListener.
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView view;

    WheelGestureListener(WheelView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // A down during a running scroll stops it and claims the gesture.
        if (view.isOverflowing) {
            view.scroller.forceFinished(true);
            view.cancelMessages();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        WheelView.startScrolling(view);
        WheelView.doScroll(view, (int) -distanceY);
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Starts from the absolute pixel position: item 3, 40 px rows and offset -5 give 115.
        view.pendingFling = view.currentIndex * view.getItemHeight() + view.scrollOffset;
        int maxY = view.isCyclic ? Integer.MAX_VALUE : view.adapter.getItemsCount() * view.getItemHeight();
        // 10 rows of 40 px limit a non-cyclic fling to 0..400; a cyclic one gets almost the full
        // int range.
        int minY = view.isCyclic ? -maxY : 0;
        view.scroller.fling(0, view.pendingFling, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        WheelView.sendSettleMessage(view);
        return true;
    }
}
