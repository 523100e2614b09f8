/*
 * Timer task posting code 1000001 to the fragment's handler on each run, so connection-state
 * updates run on the handler's thread, not the timer's.
 */
package com.garberia.blt.zenbp.bloodpressure;

import android.os.Message;

import java.util.TimerTask;

final class MeasurementTimerTask extends TimerTask
{
    final BPMeasurementFragment fragment;

    MeasurementTimerTask(BPMeasurementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        message.what = 1000001;
        this.fragment.handler.sendMessage(message);
    }
}
