/*
 * Main-thread handler that drives the guide page cycle for GuideActivity. Message 1 picks the
 * current and next slots and starts the background fades. Message 0, posted when the outgoing fade
 * starts, slides the guide pages, advances pageIndex and re-arms the timer.
 */
package com.garberia.blt.zenbp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GuideMessageHandler extends Handler {

    final GuideActivity guideActivity;

    GuideMessageHandler(GuideActivity activity) {
        guideActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            guideActivity.guideLayouts[guideActivity.currentSlot].startAnimation(guideActivity.slideOutAnimation);
            guideActivity.guideLayouts[guideActivity.nextSlot].startAnimation(guideActivity.slideInAnimation);
            // The outgoing page is hidden right after its animation starts; the incoming page is
            // made visible.
            guideActivity.guideLayouts[guideActivity.currentSlot].setVisibility(View.GONE);
            guideActivity.guideLayouts[guideActivity.nextSlot].setVisibility(View.VISIBLE);
            guideActivity.pageIndex++;
            // Schedules the next timer tick, continuing the chain.
            guideActivity.onInitListener();
            break;

        case 1:
            // For example, pageIndex 7 gives currentSlot 3, and nextSlot wraps to 0.
            guideActivity.currentSlot = guideActivity.pageIndex % 4;
            if (guideActivity.currentSlot == 3)
                guideActivity.nextSlot = 0;
            else
                guideActivity.nextSlot = guideActivity.currentSlot + 1;
            // Alpha is zeroed before the view becomes visible, so it never shows at full opacity
            // before fading in.
            guideActivity.bgLayouts[guideActivity.nextSlot].setAlpha(0.0F);
            guideActivity.bgLayouts[guideActivity.nextSlot].setVisibility(View.VISIBLE);
            // Clearing the listener matters because a view keeps one animator; without this, a
            // GuideAnimationListener left from when this slot faded out would fire again.
            guideActivity.bgLayouts[guideActivity.nextSlot].animate().alpha(1.0F).setDuration(guideActivity.animDuration).setListener(null);
            guideActivity.bgLayouts[guideActivity.currentSlot].animate().alpha(0.0F).setDuration(guideActivity.animDuration).setListener(new GuideAnimationListener(guideActivity));
            break;
        }
    }
}
