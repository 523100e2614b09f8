/*
 * Posted 800 ms after code 307, it puts the error text in the sync dialog and sets testFinished,
 * which stops case 3 of the handler from starting another BLE test.
 */
package com.garberia.blt.zenbp.bloodpressure;

import android.util.Log;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.omeview.SyncDialogHelper;

final class TestErrorRunnable
  implements Runnable
{
  final MeasurementHandler handler;

  TestErrorRunnable(MeasurementHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    SyncDialogHelper.updateSyncText(R.string.first_bp_tip_testfinish_error);
    AppGlobals.testFinished = true;
    Log.e("muk", " MACRO_CODE_307-----------MySyncDialogUtil.dismiss()------");
  }
}
