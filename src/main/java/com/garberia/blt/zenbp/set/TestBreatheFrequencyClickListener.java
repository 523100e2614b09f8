/*
 * Drives the start/stop button of the breathing-frequency test. A press while not running starts
 * the controller's recording. A press while running either accepts the result or abandons the run.
 * It accepts when breathTimes has reached sampleCount: it clamps the frequency, saves the start
 * and target rates and closes. Otherwise it restores the idle labels and images and stops the
 * recorder.
 */
package com.garberia.blt.zenbp.set;

import android.view.View;
import android.widget.Toast;

import com.garberia.blt.zenbp.R;
import com.garberia.util.helper.AppSettings;

final class TestBreatheFrequencyClickListener
implements View.OnClickListener
{
  final TestBreatheFrequencyActivity activity;

  TestBreatheFrequencyClickListener(TestBreatheFrequencyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The first press starts recording and switches the button to its stop label. A recorder
    // that cannot start is reported and the button stays as it is.
    if (!this.activity.running)
    {
      if (!this.activity.controller.startRecording())
      {
        Toast.makeText(this.activity, R.string.breath_record_fail, Toast.LENGTH_SHORT).show();
        return;
      }
      this.activity.startButton.setText(this.activity.getResources().getString(R.string.stop_breath));
      this.activity.startButton.setSelected(true);
      this.activity.running = true;
      return;
    }
    // The result is used only when exactly sampleCount breath times were collected; any other
    // count sends the press to the reset branch below.
    if (this.activity.controller.breathTimes.size() == this.activity.controller.sampleCount)
    {
      // Keep the measured frequency within 10..13
      if (this.activity.controller.frequency > 13.0F)
      {
        this.activity.controller.frequency = 13.0F;
      }
      else if (!((this.activity.controller.frequency <= 13.0F) && (this.activity.controller.frequency >= 10.0F)))
      {
        this.activity.controller.frequency = 10.0F;
      }
      // The cast truncates. A frequency of 11.7 saves start rate 11 and target 8. A frequency of
      // 14.2 is capped to 13, giving 13 and 10. A frequency of 8.5 is raised to 10, giving 10 and
      // 7.
      AppSettings.setStartRate(this.activity.context, (int)this.activity.controller.frequency);
      AppSettings.setTargetRate(this.activity.context, -3 + (int)this.activity.controller.frequency);
      this.activity.finish();
    }
    else
    {
      this.activity.startButton.setText(this.activity.getResources().getString(R.string.start_breath));
      this.activity.startButton.setSelected(false);
      this.activity.progressBar.setProgress(0);
      this.activity.levelText.setText(this.activity.getResources().getString(R.string.breath_level2));
      this.activity.frequencyText.setText(this.activity.getResources().getString(R.string.breath_frequency2));
      this.activity.headImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.head_inspiratory));
      this.activity.levelImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.instructions_iphone));
      this.activity.controller.stopRecording();
      this.activity.running = false;
    }
    // Both second-press branches end with the breath times cleared, so the next run counts from
    // zero; the first-press path returns before reaching this line.
    this.activity.controller.breathTimes.clear();
  }
}
