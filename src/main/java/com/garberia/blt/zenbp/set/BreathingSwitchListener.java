/*
 * Saves the guide-voice choice and shows or hides the voice chooser to match whenever the
 * breathing screen's toggle changes. The handler reads guideVoiceToggle, writes the flag through
 * AppSettings, then gives chooseVoiceLayout and gapLine the same visibility.
 */
package com.garberia.blt.zenbp.set;

import android.view.View;
import android.widget.CompoundButton;

import com.garberia.util.helper.AppSettings;

final class BreathingSwitchListener
implements CompoundButton.OnCheckedChangeListener
{
  final SetBreathingActivity activity;

  BreathingSwitchListener(SetBreathingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The state is read from guideVoiceToggle, not from the isChecked argument; the second test is
    // its exact negation, so one branch runs per call.
    if (this.activity.guideVoiceToggle.isChecked())
    {
      AppSettings.setIsGuideVoice(this.activity.activityContext, true);
      // The chooser and its divider line appear together.
      this.activity.chooseVoiceLayout.setVisibility(View.VISIBLE);
      this.activity.gapLine.setVisibility(View.VISIBLE);
      return;
    }
    if (!this.activity.guideVoiceToggle.isChecked())
    {
      AppSettings.setIsGuideVoice(this.activity.activityContext, false);
      // The hidden chooser and line take no layout space.
      this.activity.chooseVoiceLayout.setVisibility(View.GONE);
      this.activity.gapLine.setVisibility(View.GONE);
    }
  }
}
