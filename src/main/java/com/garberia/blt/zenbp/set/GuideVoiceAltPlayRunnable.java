package com.garberia.blt.zenbp.set;

import android.media.MediaPlayer;

/**
 * Plays the otherVoiceRes sample at index and replaces any sample already playing.
 */
final class GuideVoiceAltPlayRunnable
implements Runnable
{
  final SetGuideVoiceActivity activity;
  final int index;

  GuideVoiceAltPlayRunnable(SetGuideVoiceActivity activity, int index)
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
    // index must be a valid position in otherVoiceRes.
    this.activity.player = MediaPlayer.create(this.activity.activityContext, SetGuideVoiceActivity.otherVoiceRes[this.index]);
    this.activity.player.start();
  }
}
