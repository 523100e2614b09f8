/*
 * Closes the fragment's exitDialog when its button is pressed and does nothing else.
 */
package com.garberia.blt.zenbp.set;

import android.content.DialogInterface;

final class CancelDialogListener
implements DialogInterface.OnClickListener
{
  final SetMainFragment fragment;

  CancelDialogListener(SetMainFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.fragment.exitDialog.dismiss();
  }
}
