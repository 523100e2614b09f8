/*
 * Watches the outgoing background's fade: its start posts message 0 so the guide pages slide with
 * the fade, and its end hides that background.
 */
package com.garberia.blt.zenbp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GuideAnimationListener extends AnimatorListenerAdapter
{
    final GuideActivity guideActivity;

    GuideAnimationListener(GuideActivity activity)
    {
        guideActivity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        // By the time this runs, currentSlot still names the background that just faded to zero.
        guideActivity.bgLayouts[guideActivity.currentSlot].setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        guideActivity.sendMessage(0);
    }
}
