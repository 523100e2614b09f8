/*
 * One-shot task on the timer thread that posts message 1, starting the next background fade.
 */
package com.garberia.blt.zenbp;

import java.util.TimerTask;

class GuideAutoAdvanceTask extends TimerTask
{
    final GuideActivity guideActivity;

    GuideAutoAdvanceTask(GuideActivity activity)
    {
        guideActivity = activity;
    }

    @Override
    public final void run()
    {
        guideActivity.sendMessage(1);
    }
}
