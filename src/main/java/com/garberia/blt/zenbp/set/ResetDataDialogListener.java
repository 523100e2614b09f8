/*
 * Performs a full reset from a confirmation dialog: it rewrites the settings and account keys in
 * the "garberia" preferences, deletes the fragment's stored data and restarts at the guide screen.
 * The steps run in a fixed order: preferences, data deletion, config cleanup, dialog dismissal,
 * stopping the Bluetooth LE service, then launching GuideActivity and finishing the host activity.
 */
package com.garberia.blt.zenbp.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garberia.blt.zenbp.GuideActivity;
import com.garberia.util.ble.BluetoothLeService;

final class ResetDataDialogListener
implements DialogInterface.OnClickListener
{
  final SetMainFragment fragment;

  ResetDataDialogListener(SetMainFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Restore the default settings and clear the account data, then restart at the guide screen
    Context context = this.fragment.activity;
    // Both handles open the same "garberia" file, so keys written twice, such as family_id, simply
    // end with the later value.
    SharedPreferences settingsPreferences = context.getSharedPreferences("garberia", Context.MODE_PRIVATE);
    // Each write is its own edit with commit(), which saves synchronously, so every value is on
    // disk before the next line runs.
    settingsPreferences.edit().putInt("trim_time", 15).commit();
    settingsPreferences.edit().putFloat("breathe_ratio", 2.0F).commit();
    settingsPreferences.edit().putInt("start_rate", 13).commit();
    settingsPreferences.edit().putInt("target_rate", 10).commit();
    settingsPreferences.edit().putInt("tsrm", 0).commit();
    settingsPreferences.edit().putBoolean("isGuideVoice", false).commit();
    settingsPreferences.edit().putBoolean("isABPM", false).commit();
    settingsPreferences.edit().putInt("family_id", -1).commit();
    SharedPreferences accountPreferences = context.getSharedPreferences("garberia", Context.MODE_PRIVATE);
    accountPreferences.edit().putBoolean("IsActive", false).commit();
    accountPreferences.edit().putString("userName", null).commit();
    accountPreferences.edit().putString("passWord", null).commit();
    accountPreferences.edit().putString("clientKey", null).commit();
    accountPreferences.edit().putInt("memberId", -1).commit();
    accountPreferences.edit().putString("local_time", "1980-01-01 00:00:00").commit();
    accountPreferences.edit().putString("time", "0").commit();
    accountPreferences.getBoolean("IsActiveAccount", false);
    accountPreferences.edit().putInt("family_id", -1).commit();
    accountPreferences.edit().putInt("family_set_id", -1).commit();
    accountPreferences.edit().putString("bp_unit", "mmHg").commit();
    accountPreferences.edit().putInt("TSRMTime", 24).commit();
    accountPreferences.edit().putBoolean("IsFirstTest", true).commit();
    SetMainFragment.deleteAllData(this.fragment);
    this.fragment.config.cleanData();
    this.fragment.exitDialog.dismiss();
    // The Bluetooth LE service is stopped before the restart, so the relaunched guide screen
    // starts without it running.
    Intent serviceIntent = new Intent(this.fragment.activity, BluetoothLeService.class);
    this.fragment.activity.stopService(serviceIntent);
    Intent guideIntent = new Intent(this.fragment.activity, GuideActivity.class);
    // GuideActivity is started before finish(), and finishing the host activity removes it from
    // the back stack, so Back cannot return to the reset screen.
    this.fragment.startActivity(guideIntent);
    this.fragment.activity.finish();
  }
}
