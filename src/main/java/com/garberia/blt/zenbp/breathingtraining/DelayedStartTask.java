/*
 * Runs 200 ms after the first feedback values: marks the delay as elapsed and sends message 104 so
 * the handler stamps the session start date.
 */
package com.garberia.blt.zenbp.breathingtraining;

import android.os.Message;

final class DelayedStartTask implements Runnable {
    final BiofeedbackFragment fragment;

    DelayedStartTask(final BiofeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.delayElapsed = true;
        final Message message = new Message();
        message.what = 104;
        this.fragment.feedbackHandler.sendMessage(message);
    }
}
