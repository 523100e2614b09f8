package com.garberia.blt.zenbp.breathingtraining;

import android.os.CountDownTimer;
import android.os.Message;

final class FeedbackCountDownTimer extends CountDownTimer {
    final BiofeedbackFragment fragment;

    public FeedbackCountDownTimer(final BiofeedbackFragment fragment, final long n) {
        // Ticks every 1000 ms, so remainingMillis lags the true remainder by under a second.
        super(n, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        // Cleared before posting 101 so message 401 and the pause button treat the session as
        // over.
        this.fragment.running = false;
        final Message message = new Message();
        message.what = 101;
        this.fragment.feedbackHandler.sendMessage(message);
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        this.fragment.remainingMillis = millisUntilFinished;
        final long totalSeconds = millisUntilFinished / 1000L;
        // Minutes are taken modulo 60, so 60 minutes or more wrap, e.g. 3600000 ms shows "00:00".
        final long n = totalSeconds / 60L % 60L;
        String string;
        if (n >= 10L) {
            string = String.valueOf(n);
        } else {
            string = "0" + String.valueOf(n);
        }
        final long n2 = totalSeconds % 60L;
        String string2;
        if (n2 >= 10L) {
            string2 = String.valueOf(n2);
        } else {
            string2 = "0" + String.valueOf(n2);
        }
        // For example, 125400 ms -> 125 s -> "02:05".
        this.fragment.leftBottomText.setText(string + ":" + string2);
    }
}
