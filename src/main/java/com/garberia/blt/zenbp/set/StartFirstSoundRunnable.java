/*
 * Starts the test activity's alertDong player each time it runs and does nothing else.
 */
package com.garberia.blt.zenbp.set;

final class StartFirstSoundRunnable
implements Runnable
{
  final TestBreatheFrequencyActivity activity;

  StartFirstSoundRunnable(TestBreatheFrequencyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.alertDong.start();
  }
}
