package com.garberia.blt.zenbp.breathingtraining;

import android.media.MediaPlayer;

/**
 * Keeps the exhale melody going: each time it ends it starts again, as long as outPlaying is set
 * and the player is still the fragment's outPlayer.
 */
final class OutMelodyTask implements Runnable, MediaPlayer.OnCompletionListener {
    final BiofeedbackFragment fragment;
    final MediaPlayer player;

    OutMelodyTask(final BiofeedbackFragment fragment) {
        this.fragment = fragment;
        this.player = fragment.outPlayer;
    }

    @Override
    public final void run() {
        this.player.setOnCompletionListener(this);
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        if (this.fragment.outPlaying && this.fragment.outPlayer == player) {
            player.start();
        }
    }
}
