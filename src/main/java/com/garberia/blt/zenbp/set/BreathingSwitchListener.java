package com.garberia.blt.zenbp.set;

import android.widget.CompoundButton;

import com.garberia.util.helper.AppSettings;

/**
 * Saves the guide voice switch and shows or hides the voice chooser to match it.
 */
final class BreathingSwitchListener
implements CompoundButton.OnCheckedChangeListener
{
  final SetBreathingActivity activity;

  BreathingSwitchListener(SetBreathingActivity paramSetBreathingActivity)
  {
    this.activity = paramSetBreathingActivity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (this.activity.guideVoiceToggle.isChecked())
    {
      AppSettings.setIsGuideVoice(this.activity.activityContext, true);
      // 0 is View.VISIBLE, so the chooser and its divider line appear together.
      this.activity.chooseVoiceLayout.setVisibility(0);
      this.activity.gapLine.setVisibility(0);
      return;
    }
    if (!this.activity.guideVoiceToggle.isChecked())
    {
      AppSettings.setIsGuideVoice(this.activity.activityContext, false);
      // 8 is View.GONE, so the hidden chooser and line take no layout space.
      this.activity.chooseVoiceLayout.setVisibility(8);
      this.activity.gapLine.setVisibility(8);
    }
  }
}
