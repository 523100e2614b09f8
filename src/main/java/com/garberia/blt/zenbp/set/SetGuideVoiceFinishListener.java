/*
 * Finishes SetGuideVoiceActivity on a click of the attached view, with no other work done.
 */
package com.garberia.blt.zenbp.set;

import android.view.View;

final class SetGuideVoiceFinishListener
implements View.OnClickListener
{
  final SetGuideVoiceActivity activity;

  SetGuideVoiceFinishListener(SetGuideVoiceActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
