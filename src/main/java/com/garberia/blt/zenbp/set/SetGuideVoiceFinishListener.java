package com.garberia.blt.zenbp.set;

import android.view.View;

/**
 * Click handler that closes the guide voice screen and does nothing else.
 */
final class SetGuideVoiceFinishListener
implements View.OnClickListener
{
  final SetGuideVoiceActivity activity;

  SetGuideVoiceFinishListener(SetGuideVoiceActivity paramSetGuideVoiceActivity)
  {
    this.activity = paramSetGuideVoiceActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
