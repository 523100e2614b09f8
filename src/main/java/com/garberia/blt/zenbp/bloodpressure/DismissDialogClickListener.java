/*
 * Click listener that closes the alert dialog given to it at construction, so a button inside that
 * dialog can dismiss it.
 */
package com.garberia.blt.zenbp.bloodpressure;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener
  implements View.OnClickListener
{
  final BPMeasurementFragment fragment;
  final AlertDialog dialog;

  DismissDialogClickListener(BPMeasurementFragment fragment, AlertDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
