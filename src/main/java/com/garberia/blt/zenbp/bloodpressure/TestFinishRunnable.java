package com.garberia.blt.zenbp.bloodpressure;

import com.garberia.blt.zenbp.R;
import com.garberia.util.AppGlobals;
import com.garberia.util.ble.BluetoothLeService;
import com.garberia.util.omeview.SyncDialogHelper;

/**
 * Runs on the handler thread 1000 ms after code 306 arrives.
 */
final class TestFinishRunnable
  implements Runnable
{
  final MeasurementHandler handler;

  TestFinishRunnable(MeasurementHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    AppGlobals.testFinished = true;
    SyncDialogHelper.updateSyncText(R.string.first_bp_tip_testfinish);
    // testStarted is set before refreshMeasureState so the view shows the finished state. On a BLE
    // error it is reset and guest mode replaces the sync.
    AppGlobals.isTest = false;
    this.handler.fragment.testStarted = true;
    BPMeasurementFragment.refreshMeasureState(this.handler.fragment);
    if (!BluetoothLeService.iserror)
    {
      this.handler.fragment.syncData();
      return;
    }
    this.handler.fragment.testStarted = false;
    this.handler.fragment.showGuestMode();
  }
}
