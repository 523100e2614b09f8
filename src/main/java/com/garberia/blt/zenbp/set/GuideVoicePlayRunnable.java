package com.garberia.blt.zenbp.set;

import android.media.MediaPlayer;

/**
 * Plays the cnVoiceRes sample at index and replaces any sample already playing.
 */
final class GuideVoicePlayRunnable
implements Runnable
{
  final SetGuideVoiceActivity activity;
  final int index;

  GuideVoicePlayRunnable(SetGuideVoiceActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }
  
  @Override
  public final void run()
  {
    // The previous player is stopped and released first so the old sample does not keep playing
    // under the new one.
    if (this.activity.player != null) {
      this.activity.player.stop();
      this.activity.player.release();
    }
    // index must be a valid position in cnVoiceRes.
    this.activity.player = MediaPlayer.create(this.activity.activityContext, SetGuideVoiceActivity.cnVoiceRes[this.index]);
    this.activity.player.start();
  }
}
