/*
 * Stands in for the phone's microphone (host side: tests and the start). A Robolectric shadow of
 * android.media.MediaRecorder on top of Robolectric's own recorder shadow, whose getMaxAmplitude
 * follows someone breathing out at the phone: quiet, then one loud breath every period, on the
 * same real clock the app stamps breaths with. Install it with
 * {@code @Config(shadows = MicrophoneStandIn.class)} and let the main looper run along with real
 * time while the app records; {@link #setBreathsPerMinute} sets the pace (default 11.5), and
 * {@link #setBusy} makes start fail as it does while another app holds the microphone.
 */
package com.garberia.standin;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Calendar;

@Implements(MediaRecorder.class)
public class MicrophoneStandIn extends ShadowMediaRecorder {
    private static volatile float breathsPerMinute = 11.5f;
    private static volatile boolean busy;
    private long startedAt;

    public static void setBreathsPerMinute(float perMinute) {
        breathsPerMinute = perMinute;
    }

    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    @Override
    @Implementation
    protected void start() {
        if (busy) {
            throw new RuntimeException("start failed.");
        }
        super.start();
        startedAt = Calendar.getInstance().getTimeInMillis();
    }

    /** Peak since the last call: 3000 for 1.2 s of each breath (0.8 s after its start), else 200. */
    @Implementation
    protected int getMaxAmplitude() {
        long period = (long) (60000 / breathsPerMinute);
        long t = (Calendar.getInstance().getTimeInMillis() - startedAt) % period;
        return t >= 800 && t < 2000 ? 3000 : 200;
    }
}
