/*
 * Closes the breathe-parameter screen when its bound view is clicked, with no saving or other side
 * effects.
 */
package com.garberia.blt.zenbp.set;

import android.view.View;

final class SetBreatheParameterFinishListener
implements View.OnClickListener
{
  final SetBreatheParameterActivity activity;

  SetBreatheParameterFinishListener(SetBreatheParameterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
