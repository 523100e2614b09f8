/*
 * Clicking the attached view finishes SetDMActivity and does nothing else.
 */
package com.garberia.blt.zenbp.set;

import android.view.View;

final class SetDMFinishListener
implements View.OnClickListener
{
  final SetDMActivity activity;

  SetDMFinishListener(SetDMActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
