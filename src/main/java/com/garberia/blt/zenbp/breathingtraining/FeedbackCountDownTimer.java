/*
 * Counts a session down in one-second ticks, saves each remainder on the fragment for pausing and
 * shows it as mm:ss; when it finishes it clears running and sends message 101, which stops the
 * session and saves the record.
 */
package com.garberia.blt.zenbp.breathingtraining;

import android.os.CountDownTimer;
import android.os.Message;

final class FeedbackCountDownTimer extends CountDownTimer {
    final BiofeedbackFragment fragment;

    public FeedbackCountDownTimer(final BiofeedbackFragment fragment, final long millisInFuture) {
        super(millisInFuture, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        this.fragment.running = false;
        final Message message = new Message();
        message.what = 101;
        this.fragment.feedbackHandler.sendMessage(message);
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        this.fragment.remainingMillis = millisUntilFinished;
        // Minutes wrap at 60, e.g. 125400 ms gives 125 s, shown as "02:05", while 3700000 ms (61
        // min 40 s) shows "01:40".
        final long totalSeconds = millisUntilFinished / 1000L;
        final long minutes = totalSeconds / 60L % 60L;
        String minutesText;
        if (minutes >= 10L) {
            minutesText = String.valueOf(minutes);
        } else {
            minutesText = "0" + String.valueOf(minutes);
        }
        final long seconds = totalSeconds % 60L;
        String secondsText;
        if (seconds >= 10L) {
            secondsText = String.valueOf(seconds);
        } else {
            secondsText = "0" + String.valueOf(seconds);
        }
        this.fragment.leftBottomText.setText(minutesText + ":" + secondsText);
    }
}
