/*
 * Maps message codes from the timer, DelayedStartTask and any holder of the handler registered in
 * Config onto state changes of one BiofeedbackFragment. Code 101 stops the session, 3 shows
 * measured values and arms the start stamp, 307 and 308 swap the guide melody to exhale or inhale,
 * 401 reloads settings while stopped and 104 stamps the start date; 102 does nothing.
 */
package com.garberia.blt.zenbp.breathingtraining;

import android.os.Handler;
import android.os.Message;

import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper.DateUtil;

import java.util.Calendar;
import java.util.List;

final class BiofeedbackHandler extends Handler {
    final BiofeedbackFragment fragment;

    BiofeedbackHandler(final BiofeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void dispatchMessage(final Message message) {
        // The base dispatch runs first, so posted Runnables and any callback still run before the
        // code switch below.
        super.dispatchMessage(message);
        switch (message.what) {
            case 101:
                this.fragment.stopSession();
                break;
            case 3:
                // feedback values: breath rate, inhale time, exhale time
                if (this.fragment.tankView.phase == 1) {
                    final List<Float> list = (List<Float>) message.obj;
                    this.fragment.rightBottomText.setText(Float.toString(list.get(0).floatValue()));
                    this.fragment.leftText.setText(Float.toString(list.get(1).floatValue()));
                    this.fragment.rightTopText.setText(Float.toString(list.get(2).floatValue()));
                    // Each message received before the flag flips posts its own task, and each
                    // such task ends by sending 104 and re-stamping the start date.
                    if (!this.fragment.delayElapsed) {
                        new Handler().postDelayed(new DelayedStartTask(this.fragment), 200L);
                    }
                }
                break;
            case 102:
                break;
            case 307:
                if (AppSettings.isGuideVoice(this.fragment.activity)) {
                    // exhaleNext flips even when feedback is inactive, so a later resume starts
                    // with the exhale melody.
                    this.fragment.exhaleNext = true;
                    if (this.fragment.feedbackActive) {
                        if (this.fragment.inPlayer != null) {
                            this.fragment.inPlayer.stop();
                        }
                        this.fragment.inPlaying = false;
                        this.fragment.outPlaying = true;
                        // Here the index always comes from the volume setting, whatever the
                        // locale.
                        this.fragment.melodyIndex = AppSettings.getVoiceVolume(BiofeedbackFragment.context);
                        this.fragment.playOutMelody(this.fragment.melodyIndex);
                        this.fragment.outPlayer.start();
                    }
                    break;
                }
                break;
            case 308:
                if (AppSettings.isGuideVoice(this.fragment.activity)) {
                    this.fragment.exhaleNext = false;
                    if (this.fragment.feedbackActive) {
                        if (this.fragment.outPlayer != null) {
                            this.fragment.outPlayer.stop();
                        }
                        this.fragment.outPlaying = false;
                        this.fragment.inPlaying = true;
                        this.fragment.melodyIndex = AppSettings.getVoiceVolume(BiofeedbackFragment.context);
                        this.fragment.playInMelody(this.fragment.melodyIndex);
                        this.fragment.inPlayer.start();
                        break;
                    }
                    break;
                }
                break;
            case 401:
                // Ignored during a running session, so settings changes apply to its duration and
                // starting rate only when it is stopped or paused.
                if (!this.fragment.running) {
                    BiofeedbackFragment.durationMinutes = AppSettings.getTrimTime(this.fragment.getActivity());
                    this.fragment.breathRate = AppSettings.getStartRate(this.fragment.activity);
                    break;
                }
                break;
            case 104:
                final Calendar instance = Calendar.getInstance();
                this.fragment.startDate = DateUtil.formatDate(instance.getTime());
                break;
        }
    }
}
