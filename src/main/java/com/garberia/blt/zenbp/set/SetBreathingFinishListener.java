/*
 * Finishes SetBreathingActivity when the view it is attached to is clicked; nothing is saved here.
 */
package com.garberia.blt.zenbp.set;

import android.view.View;

final class SetBreathingFinishListener
implements View.OnClickListener
{
  final SetBreathingActivity activity;

  SetBreathingFinishListener(SetBreathingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
