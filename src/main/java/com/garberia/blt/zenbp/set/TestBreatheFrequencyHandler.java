/*
 * Routes handler messages to the test activity's alert sounds: what 1 plays the dong alert, what 2
 * the ding alert, and other codes do nothing.
 */
package com.garberia.blt.zenbp.set;

import android.os.Handler;
import android.os.Message;

final class TestBreatheFrequencyHandler
extends Handler
{
  final TestBreatheFrequencyActivity activity;

  TestBreatheFrequencyHandler(TestBreatheFrequencyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void dispatchMessage(Message message)
  {
    // The base dispatch runs first, so a message callback or handleMessage still runs before the
    // alert switch.
    super.dispatchMessage(message);
    switch (message.what)
    {
    default: 
      return;
    case 1: 
      TestBreatheFrequencyActivity.playDongAlert(this.activity);
      return;
    case 2: 
      TestBreatheFrequencyActivity.playDingAlert(this.activity);
    }
  }
}
