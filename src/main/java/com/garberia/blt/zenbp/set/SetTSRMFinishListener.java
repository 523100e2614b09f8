/*
 * Handles the TSRM screen's click by calling saveSelection and then finish, so the choice is saved
 * while the activity is still open.
 */
package com.garberia.blt.zenbp.set;

import android.view.View;

final class SetTSRMFinishListener
implements View.OnClickListener
{
  final SetTSRMActivity activity;

  SetTSRMFinishListener(SetTSRMActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.saveSelection();
    this.activity.finish();
  }
}
