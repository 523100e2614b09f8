/*
 * Runnable, posted with a delay by the measurement handler, that dismisses the shared static sync
 * dialog when that reference is non-null.
 */
package com.garberia.blt.zenbp.bloodpressure;

import com.garberia.util.omeview.SyncDialogHelper;

final class DismissSyncDialogRunnable
  implements Runnable
{
  final MeasurementHandler handler;

  DismissSyncDialogRunnable(MeasurementHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    if (SyncDialogHelper.syncDialog != null)
      SyncDialogHelper.syncDialog.dismiss();
  }
}
