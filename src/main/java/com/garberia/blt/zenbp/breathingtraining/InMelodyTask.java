package com.garberia.blt.zenbp.breathingtraining;

import android.media.MediaPlayer;

/**
 * Keeps the inhale melody going: each time it ends it starts again, as long as inPlaying is set
 * and the player is still the fragment's inPlayer.
 */
final class InMelodyTask implements Runnable, MediaPlayer.OnCompletionListener {
    final BiofeedbackFragment fragment;
    final MediaPlayer player;

    InMelodyTask(final BiofeedbackFragment fragment) {
        this.fragment = fragment;
        this.player = fragment.inPlayer;
    }

    @Override
    public final void run() {
        this.player.setOnCompletionListener(this);
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        if (this.fragment.inPlaying && this.fragment.inPlayer == player) {
            player.start();
        }
    }
}
