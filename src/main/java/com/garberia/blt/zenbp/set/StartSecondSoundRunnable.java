/*
 * Starts the test activity's alertDing player each time it runs and does nothing else.
 */
package com.garberia.blt.zenbp.set;

final class StartSecondSoundRunnable
implements Runnable
{
  final TestBreatheFrequencyActivity activity;

  StartSecondSoundRunnable(TestBreatheFrequencyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    this.activity.alertDing.start();
  }
}
